/*
 * A history item for a file transfer that also keeps the entry before it. The first three
 * constructor arguments go to ImageTransferItem unchanged, and previousEntry stays public and can
 * be reassigned.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

public class FileTransferHistoryEntry extends ImageTransferItem {
    /** Previous history entry */
    public HistoryEntry previousEntry;

    public FileTransferHistoryEntry(@NonNull HistoryEntry historyEntry, @NonNull HistoryEntry previous,
                                    @NonNull String peerUri, @NonNull FileTransferInfo fileTransferInfo) {
        super(historyEntry, peerUri, fileTransferInfo);
        this.previousEntry = previous;
    }

    @Override
    public int getViewType() {
        // Every instance reports the same fixed view type, 5.
        return 5;
    }

}
