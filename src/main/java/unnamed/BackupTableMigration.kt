/*
 * Rebuilds the BACKUP table so that every column is NOT NULL with absolutePath as primary key. The
 * old table is renamed aside, a new one is created, the rows are copied across, and the renamed
 * copy is dropped. Those steps must run in that order.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class BackupTableMigration : DatabaseCallback {
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean = false

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE BACKUP RENAME TO tmp_BACKUP;")

        db.execSQL("CREATE TABLE IF NOT EXISTS BACKUP(" + "`absolutePath` TEXT NOT NULL, " + "`source` INTEGER NOT NULL, " + "`name` TEXT NOT NULL, " + "`size` INTEGER NOT NULL, " + "`date` INTEGER NOT NULL, " + "`type` INTEGER NOT NULL, " + "`messages` INTEGER NOT NULL, " + "`expires` TEXT NOT NULL, " + "`inUse` INTEGER NOT NULL, " + "`triggered` TEXT NOT NULL, " + "PRIMARY KEY(`absolutePath`))")
        // IFNULL turns null name, expires and triggered values into '' because the new columns
        // reject nulls, and the copy would otherwise fail.
        db.execSQL("INSERT INTO BACKUP (absolutePath, source, name, size, date, type, messages, expires, inUse, triggered) " + "SELECT absolutePath, source, IFNULL(name, ''), size, date, type, messages, IFNULL(expires, ''), inUse, IFNULL(triggered, '')" + "FROM tmp_BACKUP;")

        db.execSQL("DROP TABLE tmp_BACKUP;");
    }
}
