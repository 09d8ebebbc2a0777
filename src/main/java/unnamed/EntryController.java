/*
 * Turns history entries into chat-list rows with unread counts, deletes history entries, and
 * relays unread-count events to a listener. buildChatEntries calls buildChatEntry for each entry
 * and drops nulls. buildChatEntry picks the row class from the entry's kind and asks the history
 * API for a count under the send mask with the 0xd00f8 bits cleared. Deletion is routed by entry
 * type to deleteHistoryIdChecked, to deleteLoadedHistoryEntries, or straight to deleteHistoryIds,
 * which picks a single or a batch API call. subscribeUnreadCount must run before
 * onEventURIUnreadCount receives events; that method recounts with the same mask adjustment and
 * passes the result to the listener.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;

public class EntryController implements HistoryAPI.EventURIUnreadCountCallback {
    /**
     * Static, so each new controller resets the value to 16 for every user of the class.
     */
    public static int pageSize;

    public UriActionHost listener;
    /**
     * Handle set by subscribeUnreadCount; a second subscribe replaces it, so only the newest
     * handle reaches unsubscribeUnreadCount.
     */
    public EventSubscription subscription;

    public EntryController(UriActionHost listener) {
        this.listener = listener;
        pageSize = 16;
    }

    /**
     * Helper method. Wrapper for build chat entry.
     */
    public List<ChatListEntryBase> buildChatEntries(List<? extends HistoryEntry> entries,
                                                    ChatListBaseFragment chatListFragment) {
        List<ChatListEntryBase> list = new ArrayList<>();

        for (HistoryEntry element : entries) {
            ChatListEntryBase entry = buildChatEntry(chatListFragment, element);
            // buildChatEntry returns null only for a null entry, so nulls in the input are skipped
            // rather than added.
            if (entry != null) {
                list.add(entry);
            }
        }

        return list;
    }

    /**
     * Helper method. Wrapper for building chat entry. Decides if it's a new ChatListEntrySingleItem or
     * a GroupChatListItem.
     */
    public ChatListEntryBase buildChatEntry(ChatListBaseFragment chatListFragment, HistoryEntry entry) {
        ChatListEntryBase entryObject;

        // A null entry fails this instanceof test, so it reaches the null branch below instead of
        // being cast.
        if (entry instanceof HistoryChatListEntry) {
            // The list's entry may be older than the conversation's count (a new message's entry is built with none),
            // so the row takes the count as the other entries do.
            entryObject = ChatListEntryFactory.createEntry((HistoryChatListEntry) entry, chatListFragment, 0);
            // getSendMask gets true only when the fragment is a SpamInboxFragment. The 0xd00f8
            // bits are then cleared, the same adjustment used in the other branch and in
            // onEventURIUnreadCount.
            entryObject.unreadCount = HistoryApiProvider.getHistoryApi().getURIEntryTypeUnreadCount(entry.getURI(),
                    HistoryEntryFlags.getSendMask(chatListFragment instanceof SpamInboxFragment) & ~0xd00f8);
        } else if (entry == null) {
            // Logged and turned into null, which buildChatEntries drops.
            UiLog.error("ChatListEntryBuilder", "buildBaseChatEntry", "Entry is null!");
            entryObject = null;
        } else {
            // Group entries get a GroupChatListItem and all others a ChatListEntrySingleItem; both
            // start with count 0, which is replaced just below.
            if (entry.isGC()) {
                entryObject = new GroupChatListItem(chatListFragment, entry, 0);
            } else {
                entryObject = new ChatListEntrySingleItem(chatListFragment, entry, 0);
            }

            // Precondition: in this branch the fragment must be a ChatListFragment, or the cast
            // throws ClassCastException.
            ChatListFragment fragment = (ChatListFragment) chatListFragment;
            int entryTypeMask = HistoryEntryFlags.getSendMask(fragment instanceof SpamInboxFragment) & ~0xd00f8;
            entryObject.unreadCount = HistoryApiProvider.getHistoryApi().getURIEntryTypeUnreadCount(entry.getURI(),
                    entryTypeMask);
        }

        return entryObject;
    }

    /**
     * Delete the History of the entry
     */
    public void deleteHistoryEntry(@NonNull final HistoryEntry entry, @NonNull HistoryAPI.DeleteHistoryCallback callback) {

        HistoryID historyId = entry.getHistoryId();
        List<HistoryID> entryIds = Collections.singletonList(historyId);

        int entryType = historyId.getEntryType();
        // A type 2 entry whose id isAudioFileInMediaPlayer reports goes through the checked path,
        // which wraps the callback, and returns early.
        if (entryType == 2) {
            final int entryId = historyId.getEntryId();
            if (ByteRangeCopier.getInstance().isAudioFileInMediaPlayer(entryId)) {
                deleteHistoryIdChecked(entryIds, historyId, callback);
                return;
            }
        } else if (entryType == 131072) {
            // Passes the same single-id list as both arguments; no return follows, so control
            // still reaches deleteHistoryIds below.
            deleteLoadedHistoryEntries(entryIds, entryIds, callback);
        }
        // All other cases, including type 2 entries not in the player, delete directly with the
        // caller's callback.
        deleteHistoryIds(callback, entryIds);
    }

    /**
     * Delete entries from history
     */
    public final void deleteLoadedHistoryEntries(@NonNull final List<HistoryID> entriesIDs,
                                            @NonNull List<HistoryID> historyIds,
                                            @NonNull HistoryAPI.DeleteHistoryCallback callback) {
        HistoryAPI historyApi = HistoryApiProvider.getHistoryApi();
        // Loads the type-131072 entries for these ids; LoadedEntriesDeleteCallback receives them
        // together with entriesIDs and the caller's callback.
        historyApi.loadEntries(new LoadedEntriesDeleteCallback(this, entriesIDs, callback), 131072,
                HistoryEntryUtils.toEntryIds(historyIds));
    }

    public final void deleteHistoryIdChecked(@NonNull List<HistoryID> entriesIDs,
                                        @NonNull HistoryID historyId,
                                        @NonNull HistoryAPI.DeleteHistoryCallback callback) {
        UiLog.debug("EntryController", "deleteHistory", "entriesIDs size=" + entriesIDs.size() + " | " + ToStringUtils.describeHistoryId(historyId));
        // The caller's callback is wrapped in an EntryDeleteCallback with this controller before
        // the delete starts.
        HistoryAPI.DeleteHistoryCallback checkedCallback = new EntryDeleteCallback(this, callback);
        deleteHistoryIds(checkedCallback, entriesIDs);
    }

    public final void deleteHistoryIds(@NonNull HistoryAPI.DeleteHistoryCallback callback, @NonNull List<HistoryID> entriesIDs) {
        // An empty list is logged and the callback is never invoked.
        if (entriesIDs.isEmpty()) {
            UiLog.error("EntryController", "deleteHistory", "Empty entries list!");
            return;
        }
        // One id uses the provider's single-entry call; two or more go through the core instance's
        // batch call.
        if (entriesIDs.size() == 1) {
            HistoryApiProvider.getHistoryApi().deleteEntryId(callback, entriesIDs.get(0));
        } else {
            COMLibApp.comLibCoreInstance().apis().history().deleteEntriesIds(callback, entriesIDs);
        }
    }

    public void unsubscribeUnreadCount() {
        SubscriptionCleaner.unsubscribeHistory(subscription);
    }

    public void subscribeUnreadCount() {
        subscription = COMLibApp.comLibCoreInstance().apis().history().subscribeEventURIUnreadCount(this);
    }

    @Override
    public void onEventURIUnreadCount(URI uri, int unreadCount) {
        UiLog.debug("EntryController", "onEventURIUnreadCount", "uri=" + uri + "; count=" + unreadCount);
        // The count delivered with the event is only logged. The listener gets a fresh count taken
        // with getSendMask(false) and the same bits cleared.
        int entryTypeMask = HistoryEntryFlags.getSendMask(false) & ~0xd00f8;
        int unreadCount2 = COMLibApp.comLibCoreInstance().apis().history()
                .getURIEntryTypeUnreadCount(uri, entryTypeMask);
        // With no listener, the event is dropped after the recount.
        if (listener != null) {
            listener.onUriAction(uri, unreadCount2);
        }
    }
}
