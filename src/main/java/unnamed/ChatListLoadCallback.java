/*
 * Finishes a chat-list load in four steps. It turns the loaded history entries into list rows,
 * then asks the history API to load each pinned chat with a one-item filter that ignores hidden
 * and spam filtering. It then posts the row update and a follow-up runnable to the UI thread.
 * Finally it marks the fragment's history as loaded.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import java.util.List;

import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;

/**
 * Captures the scroll, position, chat and filter options at request time, so the rows are applied
 * with the options of the load that produced them.
 */
public final class ChatListLoadCallback implements ChatListLoadedListener {
    public final ChatListFragment fragment;
    public final boolean scrollToTop;
    public final int position;
    public final URI chatUri;
    public final int filterMode;

    public ChatListLoadCallback(ChatListFragment fragment, boolean scrollToTop, int position, URI chatUri, int filterMode) {
        this.fragment = fragment;  
        this.scrollToTop = scrollToTop; 
        this.position = position; 
        this.chatUri = chatUri; 
        this.filterMode = filterMode;
    }

    @Override
    public final void onChatListLoaded(List entries) {
        ChatListFragment fragment = this.fragment;
        ChatListBaseFragment baseFragment = fragment;
        boolean scrollToTop = this.scrollToTop;
        int position = this.position;
        URI chatUri = this.chatUri;
        int filterMode = this.filterMode;
        List<ChatListEntryBase> chatListEntries = fragment.entryController.buildChatEntries(entries, fragment);
        // A mismatch between raw entries and built rows is only logged; processing continues with
        // both lists.
        if (entries.size() != chatListEntries.size()) {
            UiLog.error(fragment.logTag, "processChatListEntries", StringBuilderUtils.builderOf("entries.size=").append(entries.size())
                    .append(" | chatListEntries.size=").append(chatListEntries.size()).toString());
        }
        List<URI> pinnedChatUris = COMLibApp.comLibCoreInstance().apis().peer().historyGetAllPinned();
        if (!CollectionUtils2.isEmptyCollection(pinnedChatUris)) {
            HistoryFilter filter = fragment.createHistoryFilter();
            filter.setHiddenFilter(HistoryFilter.HiddenFilterType.IGNORE);
            filter.setSpamFilter(HistoryFilter.SpamFilterType.IGNORE);
            // Count 1 limits each pinned-chat load to a single history item.
            filter.setCount(1L);
            for (URI chatUriPinned : pinnedChatUris) {
                HistoryApiProvider.getHistoryApi().loadChat(new CallbackDispatcher(chatUriPinned), chatUriPinned, filter, false);
            }
        }
        // The two runnables are posted in this order, so the rows are processed before
        // SwitchRunnable2 runs. historyLoaded is set right after posting, so it may read true
        // before either runnable has run.
        fragment.runOnUiThread(() -> ChatListBaseFragment.processChatListEntries(baseFragment, chatListEntries, scrollToTop, entries, position, chatUri, filterMode));
        fragment.runOnUiThread(new SwitchRunnable2(fragment));
        fragment.historyLoaded = true;
        UiLog.debug(fragment.logTag, "load.loadChatList", "load complete");
    }

}
