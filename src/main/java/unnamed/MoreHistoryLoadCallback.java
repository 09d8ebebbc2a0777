package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

/**
 * The next page of a media exchange screen's history (EntryAdapter's load-more row): the entries are
 * built into items off the callback thread and appended to the list (HistoryEntriesTask2's add branch),
 * while the first page (ObjectCallbackHandler) replaces it.
 */
public final class MoreHistoryLoadCallback implements HistoryAPI.ChatLoadedCallback {
    public final MediaExchangeFragment fragment;

    public MoreHistoryLoadCallback(MediaExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        WmcTask.Builder builder = new WmcTask.Builder(fragment.logTag + ".loadMoreHistory.onChatLoaded");
        builder.setRunnable(new HistoryEntriesTask2(fragment, entries, 4));
        ThreadManager.execute(new WmcTask(builder));
    }
}
