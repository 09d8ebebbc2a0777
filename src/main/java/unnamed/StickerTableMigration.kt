/*
 * Migrates the sticker package table so that it has an isvalid column. It first tries to add the
 * column in place, logging any SQL error instead of failing. It then rebuilds the table: it
 * renames the old one, recreates it from STICKERS_TABLE, copies every column across and drops the
 * renamed copy. shouldSkip always returns false.
 */
package unnamed

import android.database.SQLException
import androidx.annotation.NonNull
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds the isvalid column to the stickers table and rebuilds the table with it.
 */
class StickerTableMigration : DatabaseCallback {

    override fun migrate(@NonNull db: SupportSQLiteDatabase) {
        try {
            // Adding the column first gives tmp_DBSTICKER_PACKAGE an isvalid value for the copy
            // below; the error is swallowed so that a table which already has the column still
            // goes through the rebuild.
            db.execSQL("ALTER TABLE DBSTICKER_PACKAGE ADD isvalid INTEGER NOT NULL DEFAULT 0;")
        } catch (exception: SQLException) {
            LogHelper.log("unable to add isvalid column. exception = ", exception.message, TAG, "run")
        }

        // Renaming the DBSTICKER_PACKAGE table to tmp_DBSTICKER_PACKAGE.
        // Creating the DBSTICKER_PACKAGE table, including all original fields.
        // Importing any data from tmp_DBSTICKER_PACKAGE.
        // Deleting the tmp_DBSTICKER_PACKAGE table.
        db.execSQL("ALTER TABLE DBSTICKER_PACKAGE RENAME TO tmp_DBSTICKER_PACKAGE;")
        // The new definition declares isvalid NOT NULL with no default, so the copied rows must
        // supply it; the DEFAULT 0 above does that for rows created before the column existed.
        db.execSQL(STICKERS_TABLE)
        // The target and source column lists must name the same columns in the same order; an
        // error here is not caught and leaves the renamed temp table in place.
        db.execSQL("INSERT INTO DBSTICKER_PACKAGE (id, url, thumbnail, title, version, price, type, new, featuredimage, icon, description, mandatoryupdate, provider, state, installtype, shareuntildate, downloadeddate, installationdate, expirationdate, normalstickers, selfiestickers, fullscreenstickers, soundstickers, isfullpackage, lastaccess, isvalid) SELECT id, url, thumbnail, title, version, price, type, new, featuredimage, icon, description, mandatoryupdate, provider, state, installtype, shareuntildate, downloadeddate, installationdate, expirationdate, normalstickers, selfiestickers, fullscreenstickers, soundstickers, isfullpackage, lastaccess, isvalid FROM tmp_DBSTICKER_PACKAGE;")
        db.execSQL("DROP TABLE tmp_DBSTICKER_PACKAGE;")
    }

    override fun shouldSkip(@NonNull db: SupportSQLiteDatabase): Boolean {
        return false
    }

    companion object {

        private const val TAG = "StickerTableAlter"

        /**
         * Full schema of the rebuilt table, with a text primary key on id.
         */
        private const val STICKERS_TABLE = "CREATE TABLE DBSTICKER_PACKAGE (\"id\" TEXT PRIMARY KEY NOT NULL, \"url\" TEXT, \"thumbnail\" TEXT, \"title\" TEXT, \"version\" TEXT, \"price\" REAL NOT NULL, \"type\" TEXT, \"new\" INTEGER NOT NULL, \"featuredimage\" TEXT, \"icon\" TEXT, \"description\" TEXT, \"mandatoryupdate\" INTEGER NOT NULL, \"provider\" TEXT, \"state\" INTEGER NOT NULL, \"installtype\" TEXT, \"shareuntildate\" INTEGER, \"downloadeddate\" INTEGER, \"installationdate\" INTEGER, \"expirationdate\" INTEGER, \"normalstickers\" TEXT, \"selfiestickers\" TEXT, \"fullscreenstickers\" TEXT, \"soundstickers\" TEXT, \"isfullpackage\" INTEGER NOT NULL, \"lastaccess\" INTEGER NOT NULL, \"isvalid\" INTEGER NOT NULL);"
    }
}
