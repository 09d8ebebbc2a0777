package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * A step of the migration path that changes nothing: only the version moves on.
 */
class NullHandler : DatabaseCallback {
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean = true

    override fun migrate(db: SupportSQLiteDatabase) {
    }
}
