package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * A file of no previewable kind in the media exchange list (the chatbot form is ChatbotFileTransferEntry).
 */
public class GenericFileTransferItem extends MediaExchangeItem {

    public GenericFileTransferItem(@NonNull HistoryEntry historyEntry, @NonNull String senderName,
              @NonNull FileTransferInfo fileTransferInfo) {
        super(historyEntry, senderName, fileTransferInfo);
    }

    public GenericFileTransferItem(@NonNull HistoryEntry historyEntry, @NonNull String senderName, boolean isIncoming,
              boolean isUnknownType, @NonNull FileStorePath filePath, @Nullable FileTransferInfo fileTransferInfo) {
        super(historyEntry, senderName, isIncoming, isUnknownType, filePath, fileTransferInfo);
    }

    @Override
    public int getViewType() {
        // Files of no other kind show as type 0.
        return 0;
    }
}
