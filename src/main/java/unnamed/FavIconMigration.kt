/*
 * Rebuilds FAV_ICON_DATA by renaming it, creating the new table, copying the rows across and
 * dropping the old copy, because SQLite's ALTER TABLE cannot add a foreign key. The rename must
 * come first to free the name, and the copy must finish before the drop.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Recreates the FAV_ICON_DATA table with a foreign key on LINK_DATA that cascades on delete,
 * keeping the existing rows.
 */
open class FavIconMigration : DatabaseCallback {

    /**
     * Returns false in every case, so the migration always runs.
     */
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean = false

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE FAV_ICON_DATA RENAME TO tmp_FAV_ICON_DATA")
        db.execSQL("CREATE TABLE FAV_ICON_DATA(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "href TEXT, size INTEGER NOT NULL, linkDataId TEXT, "
                + "FOREIGN KEY(linkDataId) REFERENCES LINK_DATA(urlOriginal) "
                + "ON UPDATE NO ACTION ON DELETE CASCADE)")
        // Indexes the foreign-key column, so lookups by linkDataId and cascaded deletes from
        // LINK_DATA do not scan the table.
        db.execSQL("CREATE INDEX index_FAV_ICON_DATA_linkDataId ON FAV_ICON_DATA(linkDataId)")
        // Copying _id explicitly keeps each row's existing id in the new table.
        db.execSQL("INSERT INTO FAV_ICON_DATA (_id, href, size, linkDataId) "
                + "SELECT _id, href, size, linkDataId " + "FROM tmp_FAV_ICON_DATA")
        db.execSQL("DROP TABLE tmp_FAV_ICON_DATA")
    }
}
