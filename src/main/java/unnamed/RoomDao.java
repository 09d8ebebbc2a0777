package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

/**
 * Room DAO for worker-thread use; it declares no queries.
 */
@WorkerThread
@Dao
public interface RoomDao {}
