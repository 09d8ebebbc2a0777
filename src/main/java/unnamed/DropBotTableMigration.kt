package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Should migrate bots by dropping the DB_BOT table
 */
open class DropBotTableMigration : DatabaseCallback {
    /**
     * Always returns false, so this class never requests a database recreation.
     */
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean {
        return false
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        // Has no IF EXISTS clause, so it throws when DB_BOT is absent.
        db.execSQL("DROP TABLE DB_BOT")
    }
}
