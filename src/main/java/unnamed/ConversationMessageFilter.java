/*
 * Turns an image file chosen for sending into the file store path and MIME type that the transfer
 * sends. accepts decides whether this filter applies, and createRequest then picks a size
 * transformation from the source's items and maps its size to a file store view. Only the NONE
 * size goes through removeExif; the other sizes point at a view of the same file path.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Creates the {@link ProcessedResource} of an image file (LocalFileData with an image MIME type,
 * stickers excluded): the file store view of the selected size, or the original without EXIF.
 */
public class ConversationMessageFilter extends AbstractMessageFilter {

    @Override
    public boolean accepts(@NonNull TransferDataSource source) {
        AssetData sessionInfo = source.getSessionInfo();
        // Only a local file has a path to read, so any other session info is refused before its
        // MIME type is looked at.
        if (!(sessionInfo instanceof LocalFileData)) {
            return false;
        }
        MimeType mimeType = FileTransferUtils.getMimeType(sessionInfo);
        return MediaTypes.isImageMime(mimeType) && !MediaTypes.isStickerMime(mimeType);
    }

    @Override
    public ProcessedResource createRequest(@NonNull TransferDataSource source, @NonNull SizedTransformation.SizeCategory size, boolean required) {
        // The requested size wins when it is required or no selection is stored.
        SizedTransformation.SizeCategory targetSize = required || source.getSelection() == null ? size : source.getSelection();
        SizedTransformation transformation = FileTransferUtils.selectTransformationOrThrow(source.getItems(), targetSize);

        String filePath = FileTransferUtils.getFilePath(source.getSessionInfo());
        if (transformation.size.equals(SizedTransformation.SizeCategory.NONE)) {
            // The NONE branch needs the original file's path; a null path fails here rather than
            // inside removeExif.
            Objects.requireNonNull(filePath);
            FileStorePath originalPath = FileTransferUtils.removeExif(filePath);
            return new ProcessedResource(originalPath, FileTransferUtils.getMimeType(source.getSessionInfo()));
        }

        FileStorePath.View view;
        // The view is chosen by the enum's ordinal, so the order of the SizeCategory constants
        // decides it: ordinal 0 small, 1 medium, 2 large, and any later ordinal the original view.
        switch (transformation.size.ordinal()) {
            case 0:
                view = FileStorePath.View.RESIZED_SMALL;
                break;
            case 1:
                view = FileStorePath.View.RESIZED_MEDIUM;
                break;
            case 2:
                view = FileStorePath.View.RESIZED_LARGE;
                break;
            default:
                view = FileStorePath.View.ORIGINAL;
                break;
        }
        return new ProcessedResource(new FileStorePath(filePath, view), FileTransferUtils.getMimeType(source.getSessionInfo()));
    }
}
