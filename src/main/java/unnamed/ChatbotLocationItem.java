package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

/**
 * A location a chatbot sent, shown like any location and previewed under the chatbot's entry before it.
 */
public class ChatbotLocationItem extends LocationTransferItem {
    /** Previous history entry */
    public HistoryEntry previousEntry;

    public ChatbotLocationItem(@NonNull HistoryEntry historyEntry, @NonNull HistoryEntry previous,
                               @NonNull String peerUri, @NonNull FileTransferInfo fileTransferInfo) {
        super(historyEntry, peerUri, fileTransferInfo);
        this.previousEntry = previous;
    }

    @Override
    public int getViewType() {
        // The chatbot form of the location item (10).
        return 11;
    }
}
