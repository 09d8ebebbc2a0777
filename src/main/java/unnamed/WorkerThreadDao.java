/*
 * Room data access for CHAT_MUTE rows keyed by uriClean, meant to run on worker threads.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute;

/**
 * The muted chats (table CHAT_MUTE); ChatMuteDao is its implementation.
 */
@Dao
@WorkerThread
public interface WorkerThreadDao {
    /**
     * With REPLACE, an insert that conflicts with an existing row overwrites it; the returned
     * value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertMute(ChatMute groupChatMutes);

    @Delete
    void deleteMute(ChatMute groupChatMute);

    @Query("SELECT * FROM CHAT_MUTE WHERE uriClean = :uriClean")
    ChatMute getChatMute(String uriClean);

    /**
     * Unlike getChatMute, this delete also matches isGroupChat, so only rows of that chat kind are
     * removed.
     */
    @Query("DELETE FROM CHAT_MUTE WHERE uriClean = :uriClean AND isGroupChat = :isGroupChat")
    void deleteChatMute(String uriClean, boolean isGroupChat);
}
