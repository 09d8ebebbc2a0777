/*
 * File transfer list item that also holds a second history entry, given as previousEntry, and
 * always reports view type 1.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

/**
 * File transfer entry
 */
public class ChatbotFileTransferEntry extends GenericFileTransferItem {

    public HistoryEntry previousEntry;

    public ChatbotFileTransferEntry(@NonNull HistoryEntry historyEntry,
                              @NonNull HistoryEntry previousEntry,
                              @NonNull String basePath,
                              @NonNull FileTransferInfo fileTransferInfo) {
        super(historyEntry, basePath, fileTransferInfo);
        this.previousEntry = previousEntry;
    }


    @Override
    public int getViewType() {
        // The same for every instance; this separates its rows from items that report other
        // values, such as ContactFileTransferItem's 2.
        return 1;
    }
}
