/*
 * Wraps a DatabaseCallback as a Room Migration between two versions. migrate first asks the script
 * whether to skip. Otherwise it runs the script, timing only that call, and logs the duration. A
 * SQLiteException from either call is reported through logAssertException instead of propagating,
 * so migrate returns normally.
 */
package unnamed

import android.database.sqlite.SQLiteException
import androidx.annotation.VisibleForTesting
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@ClassLevelMarker
open class ScriptMigration(startVersion: Int, endVersion: Int, @VisibleForTesting val migrationScript: DatabaseCallback) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        UiLog.debug("WmcDatabaseMigration", "migrate",
                "Migrating from: ${startVersion} to: ${endVersion}")
        try {
            // The skip check sits inside the try, so a SQLiteException it throws is handled the
            // same way as one thrown by the script.
            if (migrationScript.shouldSkip(database)) {
                UiLog.debug("WmcDatabaseMigration", "migrate", "Migration to $endVersion skipped..")
                return
            }
            val time = System.currentTimeMillis()
            migrationScript.migrate(database)
            val timerMillis = System.currentTimeMillis() - time
            UiLog.debug("WmcDatabaseMigration",
                    "migrate",
                    "$migrationScript took ${timerMillis}ms to run")
        } catch (exception: SQLiteException) {
            // For example, a failure from 3 to 4 reads "Unable to migrate from 3 to 4. Script= "
            // followed by the script's toString.
            val message = StringBuilder().append("Unable to migrate from ").append(startVersion).append(
                    " to ").append(endVersion).append(". Script= ").append(migrationScript).toString()
            UiLog.logAssertException(RuntimeException(message, exception))
        }
    }
}
