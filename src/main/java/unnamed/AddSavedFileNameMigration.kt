/*
 * Adds a non-null savedfilename text column to DB_FILE, and shouldSkip returns false for any
 * database passed in.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class AddSavedFileNameMigration : DatabaseCallback {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE DB_FILE ADD COLUMN savedfilename TEXT NOT NULL DEFAULT ''")
    }

    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean {
        return false
    }
}
