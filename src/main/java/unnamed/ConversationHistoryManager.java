/*
 * Holds the shared state for a conversation history view: a query source, a chat-list index, a URI
 * sync listener, two listener lists and plain lists of items, entries, pending entries and ids. It
 * exposes its availability flag through activeCheck and answers thread-index lookups from the
 * index's unreadCounts map.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationHistoryManager implements ConversationIdResolver {
    /**
     * isAvailable reads the live active field on each call, so later changes to active show up
     * without replacing this provider.
     */
    public StubbedProvider activeCheck = new StubbedProvider() {
        @Override
        public boolean isAvailable() {
            return ConversationHistoryManager.this.active;
        }
    };
    public boolean active;
    public HistoryQuery dataSource;
    public ChatListIndex store;
    public UriSyncListener handler;
    public final List<ChatEntryListener> listeners = new CopyOnWriteArrayList<>();
    public final List<ConversationRemovedCallback> observers = new CopyOnWriteArrayList<>();
    public final ArrayList<IndexedItem> items = new ArrayList<>();
    public final List<HistoryEntry> historyEntries = new ArrayList<>();
    public final List<HistoryEntry> pendingEntries = new ArrayList<>();
    public final List<HistoryID> historyIds = new ArrayList<>();

    public ConversationHistoryManager(HistoryQuery historyQuery, ChatListIndex chatListIndex, UriSyncListener uriSyncListener) {
        this.dataSource = historyQuery;
        this.store = chatListIndex;
        this.handler = uriSyncListener;
    }

    /**
     * A listener already in the list is ignored, so each one is held once. The copy-on-write list
     * lets it be iterated while others are added.
     */
    public void addListener(@NonNull ChatEntryListener chatEntryListener) {
        if (this.listeners.contains(chatEntryListener)) {
            return;
        }
        this.listeners.add(chatEntryListener);
    }

    @Override
    public int resolveThreadIndex(@NonNull ConversationId conversationId) {
        // A conversation with no entry in unreadCounts yields 0 rather than null.
        Integer num = this.store.unreadCounts.get(conversationId);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }
}
