package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

@Dao
@WorkerThread
public interface WorkerThreadDao {
}
