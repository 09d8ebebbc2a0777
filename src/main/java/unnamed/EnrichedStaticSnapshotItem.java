package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Media exchange item of a static snapshot of a shared map or sketch (history entry type 524288):
 * shown like the shared module item, its final snapshot image over a placeholder, as view type 14.
 */
public class EnrichedStaticSnapshotItem extends PlaceholderImageItem {

    public EnrichedStaticSnapshotItem(HistoryEntry historyEntry, String remoteName, boolean availableToSave, FileStorePath filePath) {
        super(historyEntry, remoteName, availableToSave, filePath);
    }

    @Override
    public int getViewType() {
        // The adapter builds a VideoViewHolder for type 14, as PlaceholderImageItem's bind needs.
        return 14;
    }
}
