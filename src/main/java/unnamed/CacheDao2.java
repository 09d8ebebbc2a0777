/*
 * Empty Room data access interface, marked for use off the main thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

@WorkerThread
@Dao
public interface CacheDao2 {
}
