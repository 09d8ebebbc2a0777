/*
 * Empty Room DAO marked for worker-thread use; it declares no queries.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

@WorkerThread
@Dao
public interface ChatCacheDao {
}
