package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

/**
 * Room DAO. WorkerThread marks its methods as not for the main thread.
 */
@Dao
@WorkerThread
public interface HistoryDao {
}
