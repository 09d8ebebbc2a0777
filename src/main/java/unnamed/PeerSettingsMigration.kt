/*
 * Migration step whose shouldSkip returns false for any database; it creates PEER_SETTINGS with
 * one row per uri_clean and setting_key, and uses IF NOT EXISTS so that a rerun leaves an existing
 * table alone.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Creates the PEER_SETTINGS table.
 */
open class PeerSettingsMigration : DatabaseCallback {
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean = false

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PEER_SETTINGS (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri_clean TEXT NOT NULL, setting_key TEXT NOT NULL, boolean_value INTEGER, integer_value INTEGER, long_value INTEGER, float_value REAL, double_value REAL, string_value TEXT, bytes_value BLOB)")
    }
}
