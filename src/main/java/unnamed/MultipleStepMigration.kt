package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One step of the migration path made of several scripts, run in order; each one is skipped when
 * the database already has its change.
 */
class MultipleStepMigration(private val scripts: Array<DatabaseCallback>) : DatabaseCallback {
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean = false

    override fun migrate(db: SupportSQLiteDatabase) {
        for (script in scripts) {
            if (!script.shouldSkip(db)) {
                script.migrate(db)
            }
        }
    }
}
