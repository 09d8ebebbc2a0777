package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Handles the file contents that carry no picture (vCards, audio, documents and other non-media
 * files): they are sent without a thumbnail, so the image and video generators are not asked.
 */
public class ContentThumbnailHandler implements ThumbnailHandler {

    @Override
    public boolean canHandle(@NonNull TransferDataSource source) {
        AssetData sessionInfo = source.getSessionInfo();
        if (!(sessionInfo instanceof LocalFileData || sessionInfo instanceof AssetDataStub)) {
            return false;
        }
        MimeType mimeType = FileTransferUtils.getMimeType(sessionInfo);
        return !MediaTypes.isImageMime(mimeType) && !MediaTypes.isVideoMime(mimeType);
    }

    @Nullable
    @Override
    public AssetData getThumbnail(@NonNull TransferDataSource source, int size) {
        UiLog.debug("ContentThumbnailHandler", "getThumbnail", "no thumbnail for " + source.getSessionInfo());
        return null;
    }
}
