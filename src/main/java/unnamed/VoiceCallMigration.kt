/*
 * Creates two tables if they do not already exist, so running it again leaves existing tables
 * untouched. The first is keyed by peer and holds an integer VOICE_CALL and an optional phone
 * account id. The second maps each contact id to one peer. shouldSkip reports false for every
 * database.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration that creates the voice call action and voice call contact number tables.
 */
open class VoiceCallMigration : DatabaseCallback {

    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean = false

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `VOICE_CALL_ACTION` (" +
                    "`PEER` TEXT NOT NULL, " +
                    "`VOICE_CALL` INTEGER NOT NULL, " +
                    "`PHONE_ACCOUNT_ID` TEXT, " +
                    "PRIMARY KEY(`PEER`)" +
                    ")"
        )

        // With CONTACT_ID as the primary key, a contact can hold only one row, so a second plain
        // insert for the same id fails.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `VOICE_CALL_CONTACT_NUMBER` (" +
                    "`CONTACT_ID` INTEGER NOT NULL, " +
                    "`PEER` TEXT NOT NULL, " +
                    "PRIMARY KEY(`CONTACT_ID`)" +
                    ")"
        )
    }
}
