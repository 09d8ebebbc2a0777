package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

/**
 * Room DAO of the FAV_ICON_DATA rows (a link's icons). Its rows are written through FavIconDataDao's
 * insertion adapter and go with their LINK_DATA row.
 */
@WorkerThread
@Dao
public interface FavIconDao {}
