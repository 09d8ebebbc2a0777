package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The reference counts of the files read from the core's file dump during the storage migration
 * (SwitchRunnable2, StorageMigrationService): one REF_COUNTER row per registered file, keyed by its
 * resource id. The database lives only while the migration runs; the service deletes it
 * ("MigrationRefCounter.db") once the pending registries are resolved.
 */
class MigrationRefCounterDbHelper(context: Context) :
    SQLiteOpenHelper(context, "MigrationRefCounter.db", null, 1) {

    /** One REF_COUNTER row: the file's resource id and its reference count, first and current. */
    class Registry(val id: Int, val originalRefCounter: Int, val refCounter: Int)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS REF_COUNTER (resourceId INTEGER PRIMARY KEY, " +
                "originalRefCounter INTEGER NOT NULL, refCounter INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS REF_COUNTER")
        onCreate(db)
    }

    /**
     * One reference of the file [resourceId] was taken over by the core while it moved its legacy
     * files (FileIOImpl.moveFromLegacy): its count drops by one, so the pending-registry pass finds
     * it changed. Files without a row are left alone.
     */
    fun updateFileCounter(db: SQLiteDatabase, resourceId: Int) {
        db.execSQL("UPDATE REF_COUNTER SET refCounter = refCounter - 1 WHERE resourceId = ?", arrayOf<Any>(resourceId))
    }

    /** Every registry the migration recorded and has not resolved yet. */
    fun getPendingRegistries(db: SQLiteDatabase): List<Registry> {
        val registries = ArrayList<Registry>()
        db.query("REF_COUNTER", arrayOf("resourceId", "originalRefCounter", "refCounter"), null, null, null, null, null)
            .use { cursor ->
                while (cursor.moveToNext()) {
                    registries.add(Registry(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)))
                }
            }
        return registries
    }
}
