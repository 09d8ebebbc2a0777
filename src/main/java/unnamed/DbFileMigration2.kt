/*
 * Database migration step that moves each fileId out of DB_FILE into a new FILE_ID table.
 * shouldSkip checks sqlite_master and reports whether FILE_ID already exists. migrate copies
 * DB_FILE into tmp_DB_FILE, fills FILE_ID from the copy, rebuilds DB_FILE without the fileId
 * column, copies the rows back and drops the temporary table. The steps must run in this order,
 * because FILE_ID and the rebuilt DB_FILE both take their ids from tmp_DB_FILE.
 */
package unnamed

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase
import sg.caltevia.tpg4gvoice.utils.AppUtils

class DbFileMigration2 : DatabaseCallback {
    /**
     * If no cursor is returned, tableExists stays false, so the migration is not skipped.
     */
    public override fun shouldSkip(db: SupportSQLiteDatabase): Boolean {
        val tablesQuery =
            "select DISTINCT tbl_name from sqlite_master where tbl_name = 'FILE_ID'"
        val cursor: Cursor? = db.query(tablesQuery)
        var tableExists = false
        if (null == cursor) {
            UiLog.warn(
                "DatabaseUtils",
                "checkIfTableExists",
                "Unable to obtain cursor. tableName=FILE_ID"
            )
        } else {
            // Any matching row in sqlite_master means FILE_ID exists and the migration is skipped.
            tableExists = cursor.count > 0
            AppUtils.closeQuietly(cursor)
        }
        return tableExists
    }

    public override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            (((("CREATE TABLE IF NOT EXISTS tmp_DB_FILE ("
                    + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "`fileId` TEXT NOT NULL, ") + "`filepath` TEXT NOT NULL, ") + "`folderpath` TEXT NOT NULL, ") +
                    "`purpose` INTEGER NOT NULL, " + "`hints` INTEGER NOT NULL, ") + "`ismarkedfordeletion` INTEGER NOT NULL, " + "`ismigrated` INTEGER NOT NULL, " + "`savedfilename` TEXT NOT NULL" + ");")
        // The old id column is not copied, so AUTOINCREMENT assigns new ids. For example, DB_FILE
        // rows with ids 5 and 9 become tmp rows with ids such as 1 and 2.
        db.execSQL(
            ("INSERT INTO tmp_DB_FILE (fileId, filepath, folderpath, purpose, hints, " +
                    "ismarkedfordeletion, ismigrated, savedfilename) SELECT " +
                    "fileId, filepath, folderpath, purpose, hints, ismarkedfordeletion, ismigrated, " +
                    "savedfilename FROM DB_FILE;")
        )

        // fileid is the primary key, so duplicate fileId values in DB_FILE make the following
        // INSERT fail with a constraint error. uiregistry is not copied and gets its default of 0.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS FILE_ID (" +
                    "`fileid` TEXT NOT NULL, " +
                    "`resourceid` INTEGER NOT NULL, " +
                    "`uiregistry` INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY(`fileid`)" +
                    ");"
        )
        // resourceid takes the temporary id, which is the same id the rebuilt DB_FILE row receives
        // below, so each fileid points at its file row.
        db.execSQL(
            "INSERT INTO FILE_ID (fileid, resourceid) SELECT fileid, id" +
                    " FROM tmp_DB_FILE;"
        )
        db.execSQL("DROP TABLE DB_FILE;")

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS DB_FILE (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`filepath` TEXT NOT NULL, " +
                    "`folderpath` TEXT NOT NULL, " +
                    "`purpose` INTEGER NOT NULL, " +
                    "`hints` INTEGER NOT NULL, " +
                    "`ismarkedfordeletion` INTEGER NOT NULL, " +
                    "`ismigrated` INTEGER NOT NULL, " +
                    "`savedfilename` TEXT NOT NULL" + ");"
        )
        // Ids are copied explicitly here, so DB_FILE.id matches FILE_ID.resourceid. In the example
        // above, the rows keep ids 1 and 2.
        db.execSQL(
            ("INSERT INTO DB_FILE (id, filepath, folderpath, purpose, hints, " +
                    "ismarkedfordeletion, ismigrated, savedfilename) SELECT " +
                    "id, filepath, folderpath, purpose, hints, ismarkedfordeletion, ismigrated, " +
                    "savedfilename FROM tmp_DB_FILE;")
        )
        db.execSQL("DROP TABLE tmp_DB_FILE;")
    }
}
