/*
 * File transfer history entry that always reports view type 7. It keeps its own reference to the
 * previous history entry, which it also passes up to FileTransferHistoryEntry.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

public class ChatbotImageEntry extends FileTransferHistoryEntry {

    public HistoryEntry previousEntry;

    public ChatbotImageEntry(@NonNull HistoryEntry historyEntry, @NonNull HistoryEntry previousEntry,
                                     @NonNull String text, @NonNull FileTransferInfo fileTransferInfo) {
        super(historyEntry, previousEntry, text, fileTransferInfo);

        this.previousEntry = previousEntry;
    }

    @Override
    public int getViewType() {
        return 7;
    }
}
