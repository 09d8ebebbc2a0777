package unnamed

import androidx.annotation.WorkerThread
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Object that has the ability to check whether a column exists in a table of a given database.
 */
object ColumnExistenceChecker {
    /**
     * Checks if a table has a specific column.
     * @param db the support sqlite database to be checked.
     * @param tableName the name of the table to check if it has a column.
     * @param columnNameToCheck the name of the column to check if the table has it.
     * @return `true` if the table has the specified column,
     *         `false` otherwise.
     */
    @JvmStatic
    @WorkerThread
    fun hasColumn(db: SupportSQLiteDatabase, tableName: String, columnNameToCheck: String): Boolean =
        db.query("PRAGMA table_info(`$tableName`)")?.let { cursor ->
            cursor.use {
                // table_info returns one row per column and no rows for a missing table, which
                // yields false.
                if (cursor.columnCount > 0) {
                    val nameColumnIndex = cursor.getColumnIndex("name")
                    while (cursor.moveToNext()) {
                        // The match is exact and case-sensitive, although SQLite treats column
                        // names case-insensitively.
                        if (cursor.getString(nameColumnIndex) == columnNameToCheck) {
                            return true
                        }
                    }
                }
            }
            // Reached when no row matches; a null cursor also yields false.
            return false
        } ?: false
}
