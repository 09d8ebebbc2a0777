package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class ContactPairMigration : DatabaseCallback {

    /**
     * Always reports that no migration is needed; subclasses may override this.
     */
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean {
        return false
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        // Rename existing table
        var sql = "ALTER TABLE CONTACT_PAIR RENAME TO tmp_CONTACT_PAIR;"
        // The table is renamed, rebuilt with the new schema, refilled, then the old copy is
        // dropped.
        db.execSQL(sql)

        //  Re-create table with new schema
        sql = "CREATE TABLE IF NOT EXISTS CONTACT_PAIR(`_id` INTEGER NOT NULL, `NAB_CONTACT_ID` INTEGER NOT NULL, `IS_DIRTY` INTEGER NOT NULL, PRIMARY KEY(`_id`))"
        db.execSQL(sql)

        //  Copy records from the old table to the new table
        sql =
            "INSERT INTO CONTACT_PAIR (_id, NAB_CONTACT_ID, IS_DIRTY) SELECT _id, NAB_CONTACT_ID, 0 FROM tmp_CONTACT_PAIR;"
        // IS_DIRTY is set to 0 for every copied row.
        db.execSQL(sql)

        // Drop the temporary old table
        sql = "DROP TABLE tmp_CONTACT_PAIR;"
        db.execSQL(sql)
    }
}
