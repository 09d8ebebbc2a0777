/*
 * Declares the contract for reading and changing stored conversation history keyed by URI. The
 * setCallback, setSettings and onHistoryReset calls each take the URI they are expected to act on.
 * Fetch, delete and unread-count calls are marked @WorkerThread and belong off the main thread.
 * Fetches take lists of history ids or maps of URI lists grouped by an integer key, plus an
 * optional conversation info.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;

/**
 * Queries the conversation history and performs operations on it.
 */
public interface HistoryStore {

    /**
     * Returns a count for the conversation identified by the URI.
     */
    int getCount(@NonNull URI uri);

    int getVersion();

    /**
     * Registers the dispatcher that goes with expectedUri.
     */
    void setCallback(@NonNull URI expectedUri,
                     @NonNull final UiCallbackDispatcher uiCallbackExceptionHandlingDecorator);

    void setSettings(@NonNull URI expectedUri, @NonNull final CallbackRouter callbackRouter);

    void onHistoryReset(@NonNull URI expectedUri);

    // @formatter:off
    @WorkerThread
    void fetchHistory(@NonNull URI groupUri, @NonNull List<HistoryID> freqIds,
                      @NonNull List<HistoryID> uris, @NonNull List<HistoryID> range,
                      boolean isFirstRequest, @Nullable ConversationInfo multiChatInfo);
    // @formatter:on

    // @formatter:off
    @WorkerThread
    void fetchGroupHistory(@NonNull URI groupUri, @NonNull Map<Integer, List<URI>> groupFrequent,
                           @NonNull Map<Integer, List<URI>> groupUris,
                           @NonNull Map<Integer, List<URI>> groupRanges,
                           boolean isFirstRequest, @Nullable ConversationInfo multiChatInfo);
    // @formatter:on

    @WorkerThread
    void deleteHistory(@NonNull URI expectedUri, @NonNull List<HistoryID> alerts,
                       @NonNull List<HistoryID> uris, @NonNull List<HistoryID> favMsgs,
                       @Nullable ConversationInfo clientSideChatAdapter);

    /**
     * Sets the unread count for one chat, on a worker thread.
     */
    @WorkerThread
    void setUnreadCount(@NonNull URI chatId, int unreadCount);
}
