package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class DbFileMigration3 : Database.Callback {

    override fun onCreate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS makes a repeated onCreate harmless. fileid is unique as the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS DB_FILE "
                + "(`fileid` TEXT NOT NULL, "
                + "`filepath` TEXT NOT NULL, "
                + "`purpose` INTEGER NOT NULL, "
                + "`hints` INTEGER NOT NULL, "
                + "`refcounter` INTEGER NOT NULL, PRIMARY KEY(`fileid`))")
    }

    override fun onUpgrade(db: SupportSQLiteDatabase): Boolean {
        return false
    }
}
