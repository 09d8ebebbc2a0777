/*
 * Migration step that creates the DB_FILE table if it is absent. The table is keyed by fileid and
 * holds path, purpose, hints and a reference counter, and the step is never skipped.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class DbFileMigration3 : DatabaseCallback {

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS DB_FILE "
                + "(`fileid` TEXT NOT NULL, "
                + "`filepath` TEXT NOT NULL, "
                + "`purpose` INTEGER NOT NULL, "
                + "`hints` INTEGER NOT NULL, "
                + "`refcounter` INTEGER NOT NULL, PRIMARY KEY(`fileid`))")
    }

    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean {
        return false
    }
}
