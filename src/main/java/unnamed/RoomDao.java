package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;

/**
 * Room DAO for worker-thread use: the LINK_DATA rows with their FAV_ICON_DATA icons (LinkDataDaoImpl).
 */
@WorkerThread
@Dao
public interface RoomDao {
    /**
     * @return the link stored for the url as it was written in the message, with its icons; null when none
     */
    @Nullable
    @Transaction
    @Query("SELECT * FROM LINK_DATA WHERE urlOriginal = :urlOriginal")
    LinkData findByUrlOriginal(String urlOriginal);
}
