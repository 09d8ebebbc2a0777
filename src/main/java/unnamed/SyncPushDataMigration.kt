/*
 * Creates the SYNC_PUSH_DATA table keyed by syncId, with text data, an integer synced flag and a
 * creation time. shouldSkip returns false for every database, and IF NOT EXISTS leaves an existing
 * table unchanged.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class SyncPushDataMigration : DatabaseCallback {
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean {
        return false
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS SYNC_PUSH_DATA (" +
                    "`syncId` TEXT NOT NULL, " +
                    "`data` TEXT NOT NULL, " +
                    "`wasSynced` INTEGER NOT NULL, " +
                    "`creationTime` INTEGER NOT NULL, " +
                    "PRIMARY KEY(syncId))"
        )
    }
}
