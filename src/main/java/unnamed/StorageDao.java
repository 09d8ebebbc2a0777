/*
 * Marks a Room data access interface, declared without methods, for worker-thread use.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

@WorkerThread
@Dao
public interface StorageDao {
}
