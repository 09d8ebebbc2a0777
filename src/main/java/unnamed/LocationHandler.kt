/*
 * Creates the LOCATION_ADDRESS table when the database callback runs, and shouldSkip answers false
 * for every database.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Creates LOCATION_ADDRESS, the cache of reverse-geocoded addresses (LocationAddress).
 */
class LocationHandler : DatabaseCallback {
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean = false

    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets this run again on a database that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS LOCATION_ADDRESS (`ID` TEXT NOT NULL, `ADDRESS` TEXT, `LOCALITY` TEXT, `COUNTRY` TEXT, `TIMESTAMP` INTEGER NOT NULL, PRIMARY KEY(`ID`))")
    }
}
