/*
 * Room data access object for bulk work on the RAW_CONTACT table: deleting every row and counting
 * the rows.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;
import androidx.room.Query;

/**
 * Data access object for raw contacts.
 */
@WorkerThread
@Dao
public abstract class RawContactDao {

    @Query("DELETE FROM RAW_CONTACT")
    public abstract void deleteRawContacts();

    @Query("SELECT COUNT(*) FROM RAW_CONTACT")
    public abstract int countRawContacts();
}
