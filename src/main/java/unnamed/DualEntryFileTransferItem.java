/*
 * A file transfer row that keeps a second history entry next to the one given to its parent class.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

public class DualEntryFileTransferItem extends ContactFileTransferItem {
    public HistoryEntry relatedEntry;

    public DualEntryFileTransferItem(@NonNull HistoryEntry cEntry, @NonNull HistoryEntry cSecondEntry, @NonNull String pbCategory, @NonNull FileTransferInfo cFileInfo) {
        super(cEntry, pbCategory, cFileInfo);
        relatedEntry = cSecondEntry;
    }

    @Override
    public int getViewType() {
        // View type 3 sets it apart from single chat rows, which use 1.
        return 3;
    }
}
