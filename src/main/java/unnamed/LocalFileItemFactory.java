/*
 * Thumbnail handler that accepts every source. It builds a LocalFileData from the thumbnail file
 * path derived from the transfer's file path.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public class LocalFileItemFactory implements ThumbnailHandler {

    @Override
    public boolean canHandle(@NonNull TransferDataSource sessionInfo) {
        return true;
    }

    @Nullable
    @Override
    public AssetData getThumbnail(@NonNull TransferDataSource provider, int localMessageId) {
        String filePath = FileTransferUtils.getFilePath(provider.getSessionInfo());
        String thumbnailFilePath = FileTransferUtils.getThumbnailPath(filePath, null);

        // A derived thumbnail path that fails the file-name check gives no asset at all.
        if (!FileTransferUtils.isValidFileName(thumbnailFilePath)) {
            return null;
        }

        File file = new File(thumbnailFilePath);
        String mimeType = MediaTypes.getMimeType(file.getName());
        // File.length reports 0 for a file that does not exist, so a missing thumbnail gives a
        // length of 0.
        return new LocalFileData(file.getName(), file.length(), mimeType, file);
    }
}
