package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * An audio file in the media exchange list (the builder picks it with FileTransferUtils.isImageFile, which tests audio).
 */
public class ImageFileTransferItem extends MediaExchangeItem {

    public ImageFileTransferItem(@NonNull HistoryEntry historyEntry, @NonNull String senderName,
              @NonNull FileTransferInfo fileTransferInfo) {
        super(historyEntry, senderName, fileTransferInfo);
    }

    public ImageFileTransferItem(@NonNull HistoryEntry historyEntry, @NonNull String senderName, boolean isIncoming,
              boolean isUnknownType, @NonNull FileStorePath filePath, @Nullable FileTransferInfo fileTransferInfo) {
        super(historyEntry, senderName, isIncoming, isUnknownType, filePath, fileTransferInfo);
    }

    @Override
    public int getViewType() {
        // Audio files show as type 6; the chatbot form is 7.
        return 6;
    }
}
