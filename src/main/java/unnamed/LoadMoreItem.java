package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;

/**
 * The last row of a chat list page that was full: binding it (the user scrolled to the end)
 * asks for the next page of conversations, or of search results while searching.
 */
public class LoadMoreItem extends ChatListEntryBase {

    public LoadMoreItem(@NonNull ChatListBaseFragment fragment) {
        super(fragment, 0);
        logTag = "ChatListEntryLoadMore";
        historyId = HistoryEntryUtils.getPlaceholderId();
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding) {
        final ChatListBaseFragment list = fragment;
        if (list == null || list.adapter == null) {
            return;
        }
        // This row is not a conversation: the shown conversations are the rows before it.
        final int shown = list.adapter.getItemCount() - 1;
        final String query = list.searchQueryText;
        if (list.isSearching()) {
            if (list.searchController == null || TextUtils.isEmpty(query)) {
                return;
            }
            list.searchOffset = shown;
            list.searchController.search(query, SearchQueryParser.parse(query), shown, EntryController.pageSize, false,
                    list.isUnknownSenderFilterEnabled(), list);
            return;
        }
        if (!(list instanceof ChatListFragment)) {
            return;
        }
        final ChatListFragment chatList = (ChatListFragment) list;
        final int count = shown + EntryController.pageSize;
        UiLog.debug(logTag, "bind", "loading " + count + " conversations");
        chatList.lastIndexRecents = count;
        chatList.historyLoaded = false;
        chatList.chatListLoader.onProgress(count, 0, new ChatListLoadCallback(chatList, false, 0, null, -1));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LoadMoreItem;
    }

    @Override
    public int hashCode() {
        return 3;
    }
}
