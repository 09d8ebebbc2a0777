/*
 * Accepts local files, URL-backed assets and asset stubs, and turns an asset's size check result
 * into a chunk size. process reads the file size, and the maximum file and image sizes for the
 * recipient's technology, from the shared file-store holder, which must be a
 * FileTransferConfigurationsImpl or the cast throws. It passes them to checkFileSize and maps the
 * ordinal of the returned enum value to a number. getSupportedTransformations offers only an
 * unchanged entry sized at the current file size.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public class ChunkSizePolicy extends BaseFileSizeChecker {


    @Override
    public boolean isSupported(@NonNull AssetData assetData, @NonNull ChatRecipient chatMessage) {
        return (assetData instanceof LocalFileData)
                || (assetData instanceof UrlData)
                || (assetData instanceof AssetDataStub);
    }

    @Override
    public int process(@NonNull AssetData assetData, @NonNull ChatRecipient chatMessage,
                       @NonNull List<SizedTransformation> supportedTransformations,
                       @Nullable SizedTransformation.SizeCategory sizeCategory) {
        // Determine the chunk size to be used for file transfer depending on the file size.
        int result = checkFileSize(
                FileTransferUtils.getFileSize(assetData),
                ((FileTransferConfigurationsImpl) FileStoreHolder.getInstance()).getMaxFileSize(chatMessage.tech),
                ((FileTransferConfigurationsImpl) FileStoreHolder.getInstance()).getMaxImageSize(chatMessage.tech)).ordinal();

        // Map the ordinal of the size check result to a chunk size.
        int chunkSize;
        // The mapping depends on the enum's declaration order: ordinal 0 gives 256, 2 gives 512
        // and 3 gives 1024, while ordinal 1 or any other value falls to the default of 2, so
        // reordering that enum changes the chunk sizes.
        switch (result) {
            case 0:
                chunkSize = 256;
                break;
            case 2:
                chunkSize = 512;
                break;
            case 3:
                chunkSize = 1024;
                break;
            default:
                chunkSize = 2;
                break;
        }
        return chunkSize;
    }

    @NonNull
    @Override
    public List<SizedTransformation> getSupportedTransformations(@NonNull AssetData assetData, @NonNull ChatRecipient chatMessage) {
        List<SizedTransformation> supportedTransformations = new ArrayList<>();
        long fileSize = FileTransferUtils.getFileSize(assetData);
        supportedTransformations.add(new SizedTransformation(SizedTransformation.SizeCategory.NONE, fileSize));
        UiLog.debug(TAG, "getSupportedTransformations",
                "supportedTransformations=" + supportedTransformations);

        return supportedTransformations;
    }
}
