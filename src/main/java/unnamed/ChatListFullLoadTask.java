/*
 * Receives the entries ComLib loads for one chat list and rebuilds that list's index from them.
 * onChatListLoaded keeps the entries (a null result leaves the empty default) and posts this
 * object as a priority-6 task on the internal strand. run then sets the comparator, refills the
 * index with the entries that match the filter, sorts them, marks the list active, posts a
 * data-set-changed event and replays the loads that were queued meanwhile.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The full load of a chat list (ChatListManagerImpl.doFullLoad): the loaded entries that match the
 * list's filter are indexed and sorted on the internal strand, the list becomes active, its
 * listeners are told to reload, and the loads asked for meanwhile are served.
 */
public final class ChatListFullLoadTask implements HistoryAPI.ChatListLoadedCallback, Runnable {
    public final ChatListManagerImpl manager;
    public final String chatListName;
    public final ConversationHistoryManager chatList;
    /**
     * Starts empty so that run still works, with zero entries, when the callback receives null.
     */
    public List<HistoryChatListEntry> loadedEntries = Collections.emptyList();

    public ChatListFullLoadTask(@NonNull ChatListManagerImpl manager, @NonNull String chatListName,
                                @NonNull ConversationHistoryManager chatList) {
        this.manager = manager;
        this.chatListName = chatListName;
        this.chatList = chatList;
    }

    @Override
    public void onChatListLoaded(List<HistoryChatListEntry> entries) {
        if (entries != null) {
            loadedEntries = entries;
        }
        WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".doFullLoad.onChatListLoaded"));
        TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
        builder.priority = 6;
        builder.setRunnable(this);
        ThreadManager.execute(builder.build());
    }

    @Override
    public void run() {
        UiLog.debug("ChatListManagerImpl", "doFullLoad.runnable", "chatList=" + chatListName + " | entries=" + loadedEntries.size());
        // The comparator must be chosen before the sort below, which reads index.entryComparator.
        manager.applySortStrategy(chatList);
        ChatListIndex index = chatList.store;
        // New collections replace the old ones, so no entry from an earlier load stays in the
        // index.
        index.entries = new ArrayList<>(loadedEntries.size());
        index.entriesByConversation = new ConcurrentHashMap<>();
        index.entriesByHistoryId = new ConcurrentHashMap<>();
        index.unreadCounts = new ConcurrentHashMap<>();
        for (HistoryChatListEntry entry : loadedEntries) {
            if (!ChatListProcessor.matchesFilter(chatList, entry)) {
                continue;
            }
            ConversationId conversationId = UriConversationUtils.toConversationId(entry.getURI());
            index.entries.add(entry);
            index.entriesByConversation.put(conversationId, entry);
            index.entriesByHistoryId.put(entry.getHistoryId(), entry);
            index.unreadCounts.put(conversationId, entry.getUnreadCount());
        }
        // Keeping the entries in comparator order is what lets ChatListEventTask locate a row with
        // Collections.binarySearch.
        Collections.sort(index.entries, index.entryComparator);
        // The list turns active only once indexing is done, so ChatListEventTask skips it until
        // the index is complete.
        chatList.active = true;
        manager.sendDataSetChangedEvent(chatList);

        // Loads requested while the list was not active yet.
        List<IndexedItem> pending = new ArrayList<>(chatList.items);
        // The queue is copied and then cleared, so the replay loop walks a snapshot.
        chatList.items.clear();
        for (IndexedItem item : pending) {
            manager.onProgress(chatList, item.count, item.index, item.source);
        }
    }
}
