package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryFTSFilter;
import com.dortatra.wcl.HistoryFilter;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the chat list searches one at a time: the conversations whose contact, group subject or
 * participant match the text (from the chat list), then those whose messages match it (the
 * engine's full text search), a page at a time. A request asked while another runs waits in
 * pendingRequests. The work itself runs in TaskDispatcher (processSearchRequest), the chat list
 * load in TaggedCallbackHandler and the message search pages in CallbackDispatcher3.
 */
public class SearchController {
    public final Object lock = new Object();

    /** The query of the chat list the search looks in, and of the message search. */
    public HistoryFilter historyFilter;
    public HistoryFTSFilter ftsFilter;
    /** The conversation kinds (GroupChatContextUtils.getHistoryFilterFlags) the results may have. */
    public int limit;

    @Nullable
    public SearchRequest currentSearch;
    @Nullable
    public SearchRequest lastSearch;
    public final ArrayDeque<SearchRequest> pendingRequests = new ArrayDeque<>();

    /** The chat list, loaded once per search text. */
    @Nullable
    public List<HistoryChatListEntry> historyEntries;
    /** The conversations found by name, in order, and by conversation. */
    public List<PrioritizedChat> results;
    public Map<ConversationId, PrioritizedChat> conversationResults;
    /** The conversations the search may return, and their group chat info. */
    public Set<ConversationId> conversationIds;
    public Map<ConversationId, GroupChatInfoWrapper> conversationInfo;
    /** The conversations found by message text, page after page. */
    public List<PrioritizedChat> pendingResults;
    /** The offset of the next message search page, and whether there may be one. */
    public int offset;
    public boolean hasMoreResults = true;
    /** The text the results are for. */
    private String resultsText;

    public SearchController(@NonNull HistoryFilter historyFilter, @NonNull HistoryFTSFilter ftsFilter, int limit) {
        this.historyFilter = historyFilter;
        this.ftsFilter = ftsFilter;
        this.limit = limit;
    }

    /**
     * Asks for a page of results; they are handed to the listener. A new search (another text)
     * drops the results of the previous one.
     */
    public void search(@NonNull String searchString, int searchRequestType, int offset, int count, boolean newSearch,
                       @Nullable Boolean filterUnknownSenders, @NonNull AsyncMessagesCallback listener) {
        SearchRequest request = new SearchRequest(offset, count, searchRequestType, searchString, filterUnknownSenders, listener);
        synchronized (lock) {
            lastSearch = request;
            if (newSearch) {
                pendingRequests.clear();
            }
            if (currentSearch == null) {
                setCurrentSearch(request);
                processCurrentRequestAsync();
            } else {
                pendingRequests.add(request);
            }
        }
    }

    /** Makes the request the running one; another text starts the search over. */
    public void setCurrentSearch(@NonNull SearchRequest request) {
        if (request.offset == 0 || !request.searchString.equals(resultsText)) {
            historyEntries = null;
            results = null;
            pendingResults = null;
            offset = 0;
            hasMoreResults = true;
            ftsFilter.setTextSearch(request.searchString);
            resultsText = request.searchString;
        }
        currentSearch = request;
    }

    public void processCurrentRequestAsync() {
        WmcTask.Builder builder = new WmcTask.Builder("SearchController.processCurrentRequest");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("SearchController"));
        builder.setRunnable(new TaskDispatcher(this));
        ThreadManager.execute(builder.build());
    }

    /** Drops the running and the waiting requests; a result still on its way is not delivered. */
    public void cancel() {
        synchronized (lock) {
            pendingRequests.clear();
            currentSearch = null;
        }
    }
}
