package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

import java.util.Date;

/**
 * An entry of the media exchange list (EntryAdapter.items): a history entry shown by one of the
 * list's view types (date headers 16 and 17, the media items 0-15).
 */
public abstract class HistoryEntry2 {

    /** The history entry shown. */
    public HistoryEntry entry;

    public HistoryID historyId;

    /** When the entry happened; the list is ordered by it. */
    public Date historyTimestamp;

    /**
     * The view type of the entry in the list.
     */
    public abstract int getViewType();

    public boolean isOutgoing() {
        return entry != null && !HistoryEntryUtils.isIncomingEntry(entry);
    }

    /**
     * Whether the entry can be forwarded to another chat.
     */
    public boolean isForwardAvailable() {
        return false;
    }

    /**
     * Whether the entry has a file that can be previewed.
     */
    public boolean canPreview() {
        return false;
    }

    /**
     * Whether the entry has a file that can be opened.
     */
    public boolean canOpen() {
        return false;
    }

    /**
     * Whether the entry's file can be shared with another app: it must be one that can be opened.
     */
    public boolean isShareAvailable() {
        return canOpen();
    }

    /**
     * Whether the entry's file can be saved to the device's storage: it must be one that can be
     * opened.
     */
    public boolean isSaveAvailable() {
        return canOpen();
    }

    /**
     * Whether the entry can be deleted from the history.
     */
    public boolean isDeleteAvailable() {
        return entry != null;
    }
}
