package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.URI;

import java.util.Collections;

/**
 * A change of one conversation for every active chat list of the manager: kind 0, its unread
 * count changed (the row is reported as changed in place); kind 1, it was blocked or unblocked
 * (its last entry is reloaded and added or removed as the list's filter says).
 */
public final class ChatListEventTask implements Runnable {
    public final ChatListManagerImpl manager;
    public final URI uri;
    public final int kind;

    public ChatListEventTask(@NonNull ChatListManagerImpl manager, @NonNull URI uri, int kind) {
        this.manager = manager;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (ConversationHistoryManager chatList : manager.chatLists) {
            if (!chatList.active) {
                continue;
            }
            if (kind == 1) {
                manager.onFileReceived(chatList, uri, true);
                continue;
            }
            ConversationId conversationId = UriConversationUtils.toConversationId(uri);
            int unreadCount = COMLibApp.comLibCoreInstance().apis().history().getURIUnreadCount(UriConversationUtils.toCleanString(uri));
            UiLog.debug("ChatListManagerImpl", "onEventURIUnreadCount.runnable",
                    "chatList=" + chatList.dataSource.name + " | uri=" + uri + " | unreadCount=" + unreadCount);
            ChatListIndex index = chatList.store;
            index.unreadCounts.put(conversationId, unreadCount);
            HistoryChatListEntry entry = index.entriesByConversation.get(conversationId);
            int position = entry == null ? -1 : Collections.binarySearch(index.entries, entry, index.entryComparator);
            if (position >= 0) {
                ChatListEntryHolder holder = new ChatListEntryHolder(entry, position);
                manager.sendEntriesChangedEvent(chatList, Collections.singletonList(new OptionalPair(holder, holder)));
            }
        }
    }
}
