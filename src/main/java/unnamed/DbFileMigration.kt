package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds the folder path and deletion flag columns to DB_FILE
 */
open class DbFileMigration : DatabaseCallback {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing rows get an empty folderpath and a deletion flag of 1.
        db.execSQL("ALTER TABLE DB_FILE ADD COLUMN folderpath TEXT NOT NULL DEFAULT ''")
        db.execSQL("ALTER TABLE DB_FILE ADD COLUMN ismarkedfordeletion INTEGER NOT NULL DEFAULT 1")
    }

    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean {
        // Always false, so the table is altered in place rather than rebuilt.
        return false
    }
}
