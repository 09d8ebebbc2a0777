/*
 * Rebuilds the BACKUP table with serverId as its primary key, filled from the old absolutePath
 * column, after deleting rows whose source is 0. shouldSkip reports whether BACKUP already has a
 * serverId column, which is true once migrate has run. The table is renamed, recreated, copied and
 * dropped in that order.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class BackupServerIdMigration : DatabaseCallback {
    override fun shouldSkip(db: SupportSQLiteDatabase) = ColumnExistenceChecker.hasColumn(db, "BACKUP", "serverId")

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("DELETE FROM BACKUP WHERE source == 0")

        // Rename the table and create the new one
        db.execSQL("ALTER TABLE BACKUP RENAME TO tmp_BACKUP;")

        // serverId is the primary key and every column is NOT NULL, so the INSERT below fails if
        // two old rows share an absolutePath or any copied value is null.
        db.execSQL("CREATE TABLE IF NOT EXISTS BACKUP(`serverId` TEXT NOT NULL, `source` INTEGER NOT NULL, `name` TEXT NOT NULL, " +
                "`size` INTEGER NOT NULL, `date` INTEGER NOT NULL, `type` INTEGER NOT NULL, " +
                "`messages` INTEGER NOT NULL, `expires` TEXT NOT NULL, `inUse` INTEGER NOT NULL, " +
                "`triggered` TEXT NOT NULL, PRIMARY KEY(`serverId`));")

        // Copy data
        db.execSQL("INSERT INTO BACKUP(serverId, source, name, size, date, type, messages, " +
                "expires, inUse, triggered) SELECT absolutePath, source, name, size, date, type, " +
                "messages, expires, inUse, triggered FROM tmp_BACKUP;")

        // Drop temporary table
        db.execSQL("DROP TABLE tmp_BACKUP;")
    }
}
