package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

/**
 * A video a chatbot sent, shown like any video and previewed under the chatbot's entry before it.
 */
public class ChatbotAttachmentItem extends FileTransferThumbnailEntry {
    /** Previous history entry */
    public HistoryEntry previousEntry;

    public ChatbotAttachmentItem(@NonNull HistoryEntry historyEntry, @NonNull HistoryEntry previous,
                                 @NonNull String peerUri, @NonNull FileTransferInfo fileTransferInfo) {
        super(historyEntry, peerUri, fileTransferInfo);
        this.previousEntry = previous;
    }

    @Override
    public int getViewType() {
        // The chatbot form of the video item (8).
        return 9;
    }
}
