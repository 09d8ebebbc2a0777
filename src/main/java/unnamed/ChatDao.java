/*
 * Empty Room data access interface for chat data, declared for worker-thread use.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

@Dao
@WorkerThread
public interface ChatDao {
}
