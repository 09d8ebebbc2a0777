/*
 * Turns a transfer source into a processed resource that points at the stored file, with no
 * resizing. It accepts a source only when it holds a single item whose size category is NONE.
 * createRequest then builds the file-store path, picks a temporary file name according to the kind
 * of asset data, and pairs the path with the source's MIME type.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Default implementation of a {@link ProcessedResource} factory.
 * This factory can process a single {@link SizedTransformation} with
 * {@link SizedTransformation.SizeCategory} NONE.
 */
public class FileStorePathFactory implements MessageFilter2 {


    @Override
    public boolean accepts(@NonNull TransferDataSource source) {

        List<SizedTransformation> items = source.getItems();
        // Expects at least one item; an empty list makes the get below throw.
        if (items.size() > 1) {
            return false;
        }

        SizedTransformation transformation = items.get(0);

        // equals is called on the constant, so an item with a null size is refused rather than
        // throwing.
        return SizedTransformation.SizeCategory.NONE.equals(transformation.size);
    }

    @Override
    public ProcessedResource createRequest(@NonNull TransferDataSource source,
                                         @NonNull SizedTransformation.SizeCategory target, boolean originalSize) {
        // The path is taken from the session info and passed through removeExif; requireNonNull
        // throws if getFilePath finds no path.
        FileStorePath filestorePath = FileTransferUtils.removeExif(Objects.requireNonNull(FileTransferUtils.getFilePath(source.getSessionInfo())));

        AssetData fileData = source.getSessionInfo();
        // Local files use the temp name when it is set, and otherwise a non-empty file name. Other
        // sources use their file name unless their type is a sticker MIME type; in that case no
        // temp name is set.
        if (fileData instanceof LocalFileData) {
            String tempFileName = ((LocalFileData) fileData).tempFileName;
            if (tempFileName == null) {
                String fileName = ((LocalFileData) fileData).fileName;
                if (!TextUtils.isEmpty(fileName)) {
                    filestorePath.setTempFilename(fileName);
                }
            } else {
                filestorePath.setTempFilename(tempFileName);
            }
        } else if (!MediaTypes.isStickerMime(new MimeType(fileData.getType()))) {
            String tempFileName = fileData.getFileName();
            if (!TextUtils.isEmpty(tempFileName)) {
                filestorePath.setTempFilename(tempFileName);
            }
        }

        return new ProcessedResource(filestorePath, FileTransferUtils.getMimeType(source.getSessionInfo()));
    }

}
