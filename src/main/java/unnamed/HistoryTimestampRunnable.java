package unnamed;

import java.util.Date;

/**
 * Hands the timestamp of the chat's first loaded history entry to the group chat details screen,
 * on the UI thread.
 */
public final class HistoryTimestampRunnable implements Runnable {
    public final GroupChatDetailsFragment fragment;
    public final Date historyTimestamp;

    public HistoryTimestampRunnable(GroupChatDetailsFragment fragment, Date historyTimestamp) {
        this.fragment = fragment;
        this.historyTimestamp = historyTimestamp;
    }

    @Override
    public void run() {
        // The fragment may have gone while the history loaded.
        if (CompatUtils.isFragmentAlive(fragment)) {
            fragment.historyTimestamp = historyTimestamp;
        }
    }
}
