/*
 * Packs one links result so it can run later as a Runnable: the constructor stores the manager,
 * the entry id, an optional call id and the link list, and run passes all four, unchanged, to the
 * manager's notifyLinksLoaded.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;

import java.util.List;

/**
 * UI thread: hands the links LinkTask gathered for an entry to the links manager's listeners.
 */
public final class LinksResultRunnable implements Runnable {

    @NonNull
    public final LinksManagerImpl manager;
    @NonNull
    public final HistoryID historyId;
    /**
     * May be null; run forwards it as is.
     */
    @Nullable
    public final String callId;
    @NonNull
    public final List<UrlSpan> links;

    public LinksResultRunnable(@NonNull LinksManagerImpl manager, @NonNull HistoryID historyId,
                               @Nullable String callId, @NonNull List<UrlSpan> links) {
        this.manager = manager;
        this.historyId = historyId;
        this.callId = callId;
        this.links = links;
    }

    @Override
    public void run() {
        manager.notifyLinksLoaded(historyId, callId, links);
    }
}
