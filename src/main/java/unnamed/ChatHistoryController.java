package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;

/**
 * Pages a chat's history around an entry (the oldest unread one, or the one a search opened):
 * HistoryLoadCallback and HistoryProgressCallback record here which entry the list scrolls to and
 * load the 64 entries around its offset through the chat fragment ({@link #callback}). A null
 * callback means the screen is gone and results are dropped.
 */
public class ChatHistoryController {

    /** Entries loaded per page, half of them above the entry the page is centred on. */
    private static final int PAGE_SIZE = 64;

    /** The chat screen whose list is loaded: a BaseChatFragment. */
    @Nullable
    public Object callback;

    /** The entry the list scrolls to once the page is shown. */
    @Nullable
    public HistoryID entryToScrollToEntryId;

    /** The oldest unread entry of the chat; HistoryID(0, -1) when none is unread. */
    @Nullable
    public HistoryID oldestUnreadEntryId;

    /** The entry the page is centred on when the chat has no unread entry. */
    @Nullable
    public HistoryID fallbackId;

    public ChatHistoryController(@Nullable BaseChatFragment callback) {
        this.callback = callback;
    }

    /** Loads the page that holds the entry at offset, starting 32 entries above it (never below 0). */
    public void loadHistory(int offset) {
        if (callback == null) {
            UiLog.debug("ChatHistoryController", "loadHistory", "Discarding event. mCallback is null");
            return;
        }
        int start = offset > PAGE_SIZE / 2 ? offset - PAGE_SIZE / 2 : 0;
        ((BaseChatFragment) callback).loadHistoryPage(start, PAGE_SIZE, false);
    }
}
