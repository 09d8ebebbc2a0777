package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

import java.util.List;

/**
 * Declares no queries; the annotations mark it as a Room DAO meant for worker threads.
 */
@WorkerThread
@Dao
public interface LocalDao {

    List<SyncPushData> getUnsynced();

    /**
     * @return the stored push data of syncId, or null when none is stored
     */
    SyncPushData getById(String syncId);

    void insert(SyncPushData... items);

    void update(SyncPushData... items);

    void deleteById(String syncId);

    /**
     * @return the number of rows removed
     */
    int deleteOlder(long creationTime);
}
