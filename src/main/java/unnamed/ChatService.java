/*
 * Declares a chat backend with a start/stop lifecycle, a connection check, callback setters, and
 * queries and per-id updates for conversations and messages.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.List;

public interface ChatService {

    void start();

    void stop();

    boolean isConnected();

    void setCallback(GroupInfoCallback2 callback);

    void setFilter(ItemsLoadedCallback filter);

    void addListener(ChatbotListListener2 callback);

    void setMessageCallback(MessageCallback3 callback);

    /**
     * The list-returning queries and getConversation are nullable, so callers must handle null as
     * well as empty results.
     */
    @Nullable
    List<Identifiable> getPendingMessages();

    @Nullable
    List<Identifiable> getConversations(boolean includeHidden);

    @Nullable
    Identifiable getConversation(int whitelistRevision);

    boolean hasConversation(String id);

    void markRead(String id);

    void addThreadListener(ThreadListener threadListener);

    void updateStatus(String id, int comparison, boolean flag, boolean inverse);

    void removeConversation(String id);

    @Nullable
    List<Identifiable> loadMessages(String id, String afterId, int count, boolean reverse);

    void clearHistory();

    void refresh();

    void flush();

    void sendMessage(String tag, String messageId, int mediaType, int flags);

    void deleteMessage(String messageId);
}
