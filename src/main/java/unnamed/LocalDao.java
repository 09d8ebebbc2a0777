package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

/**
 * Declares no queries; the annotations mark it as a Room DAO meant for worker threads.
 */
@WorkerThread
@Dao
public interface LocalDao {
}
