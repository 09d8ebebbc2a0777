/*
 * Rebuilds the RAW_CONTACT table with an EXTRA_CONTACT_DATA column in place of STARRED and copies
 * every row into it.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class RawContactMigration : DatabaseCallback {
    /**
     * Returning false means the migration is never skipped.
     */
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean {
        return false
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        // Renaming first keeps the old rows readable for the copy while the new table takes the
        // original name; a null STARRED would fail the NOT NULL insert.
        db.execSQL("ALTER TABLE RAW_CONTACT RENAME TO tmp_RAW_CONTACTS;")
        db.execSQL("CREATE TABLE RAW_CONTACT (\"_id\" INTEGER PRIMARY KEY NOT NULL, \"CONTACT_ID\" INTEGER NOT NULL, \"LOOKUP_KEY\" TEXT NOT NULL, \"VERSION\" INTEGER NOT NULL, \"EXTRA_CONTACT_DATA\" TEXT NOT NULL);")
        db.execSQL("INSERT INTO RAW_CONTACT (_id, CONTACT_ID, LOOKUP_KEY, VERSION, EXTRA_CONTACT_DATA) SELECT _id, CONTACT_ID, LOOKUP_KEY, VERSION, STARRED FROM tmp_RAW_CONTACTS;")
        db.execSQL("DROP TABLE tmp_RAW_CONTACTS;")
    }
}
