/*
 * Applies one conversation's reloaded last entry to a single chat list and reports what changed.
 * run collects changes in a fresh list and picks one of three paths: removal, add or in-place
 * update. The choice depends on the entry, the list's filter and whether the list's store already
 * keys that conversation. The collected changes are then handed to the manager's
 * sendEntriesChangedEvent.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reloaded last entry of a conversation (ChatListManagerImpl.reloadLastEntry) for one chat list:
 * no entry removes the conversation from the list; otherwise the entry is added (processAsAddOrRemove)
 * or updated in place.
 */
public final class ReloadLastEntryRunnable implements Runnable {
    public final ChatListManagerImpl manager;
    public final String chatListName;
    public final ConversationHistoryManager chatList;
    public final URI uri;
    public final HistoryChatListEntry entry;
    public final boolean processAsAddOrRemove;

    public ReloadLastEntryRunnable(@NonNull ChatListManagerImpl manager, @NonNull String chatListName,
                                   @NonNull ConversationHistoryManager chatList, @NonNull URI uri,
                                   @Nullable HistoryChatListEntry entry, boolean processAsAddOrRemove) {
        this.manager = manager;
        this.chatListName = chatListName;
        this.chatList = chatList;
        this.uri = uri;
        this.entry = entry;
        this.processAsAddOrRemove = processAsAddOrRemove;
    }

    @Override
    public void run() {
        UiLog.debug("ChatListManagerImpl", "reloadLastEntry.runnable", "chatList=" + chatListName + " | uri=" + uri + " | found=" + (entry != null));
        List<OptionalPair> changes = new ArrayList<>();
        // A missing entry and an entry that the list's filter rejects are both handled as removal.
        // An entry that stops matching the filter therefore leaves this list.
        if (entry == null || !ChatListProcessor.matchesFilter(chatList, entry)) {
            OptionalPair removal = ChatListProcessor.removeUriFromList(chatList.store, uri);
            if (removal != null) {
                changes.add(removal);
            }
        } else {
            List<HistoryEntry> entries = Collections.singletonList(entry);
            // A conversation id the store does not key yet goes through the add path even when
            // processAsAddOrRemove is false, because there is nothing to update in place.
            if (processAsAddOrRemove
                    || !chatList.store.entriesByConversation.containsKey(UriConversationUtils.toConversationId(uri))) {
                ChatListProcessor.processAddedEntries(chatList, entries, changes);
            } else {
                ChatListProcessor.processUpdatedEntries(chatList, entries, changes);
            }
        }
        // This runs even when the change list is empty, for example when the removal found
        // nothing.
        manager.sendEntriesChangedEvent(chatList, changes);
    }
}
