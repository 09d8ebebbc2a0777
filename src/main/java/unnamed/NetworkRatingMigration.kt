/*
 * Rebuilds the NETWORK_RATING table with a mos_measured column, and skips the work when that
 * column already exists.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class NetworkRatingMigration: DatabaseCallback{
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean {
        return ColumnExistenceChecker.hasColumn(db, "NETWORK_RATING", "mos_measured")
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite's ALTER TABLE cannot add a NOT NULL column that has no default, so the old table
        // is renamed, recreated with the new schema, refilled and then dropped.
        db.execSQL("ALTER TABLE NETWORK_RATING RENAME TO NETWORK_RATING_temp;")
        db.execSQL("CREATE TABLE IF NOT EXISTS NETWORK_RATING (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, " +
                "latitude REAL NOT NULL, " +
                "longitude REAL NOT NULL, " +
                "has_location INTEGER NOT NULL, " +
                "whitelisted INTEGER NOT NULL, " +
                "rating REAL NOT NULL, " +
                "successive_call_count INTEGER NOT NULL, " +
                "mos_measured_at INTEGER, " +
                "mos_measured REAL NOT NULL, " +
                "address TEXT)");
        // Copied rows get mos_measured 0 and a null mos_measured_at. Because _id is not copied,
        // AUTOINCREMENT assigns fresh ids.
        db.execSQL("INSERT INTO NETWORK_RATING (" +
                "ssid, latitude, longitude, has_location, whitelisted, " +
                "rating, successive_call_count, address " +
                ",mos_measured " +
                ") " +
                "SELECT ssid, latitude, longitude, has_location, whitelisted, " +
                "rating, successive_call_count, address " +
                " , 0 as mos_measured" +
                " FROM NETWORK_RATING_temp;")
        db.execSQL("DROP TABLE NETWORK_RATING_temp;")
    }
}
