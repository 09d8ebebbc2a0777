package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO of KNOWN_GROUP_CHAT: the group chats the app has in its history, so that a push for a
 * group that is not among them gets only a generic notification.
 */
@WorkerThread
@Dao
public interface KnownGroupChatDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<KnownGroupChat> groupChats);

    /**
     * @param historyIds the history entry ids of the group chats that left the history
     */
    @Query("DELETE FROM KNOWN_GROUP_CHAT WHERE historyId IN (:historyIds)")
    void deleteForEntries(List<Integer> historyIds);

    /**
     * @return the row of the conversation (its clean URI), null when the group is not known
     */
    @Nullable
    @Query("SELECT * FROM KNOWN_GROUP_CHAT WHERE gcConversationId = :gcConversationId")
    KnownGroupChat query(String gcConversationId);
}
