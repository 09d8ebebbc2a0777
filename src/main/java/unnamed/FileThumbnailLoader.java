/*
 * Accepts transfer sources whose session info is LocalFileData with a video MIME type, and turns
 * them into a ProcessedResource that points at a stored file view. createRequest picks a size
 * category and selects the matching transformation from the source's items. For size NONE it
 * returns the original file path with EXIF removed; otherwise it maps the size ordinal to a
 * resized or original file-store view.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Utility class responsible to create a {@link ProcessedResource} based on a {@link TransferDataSource}
 */
public class FileThumbnailLoader implements MessageFilter2 {

    @Override
    public boolean accepts(@NonNull TransferDataSource source) {
        // Only LocalFileData session info with a video MIME type is accepted; anything else is left to
        // other loaders.
        AssetData sessionInfo = source.getSessionInfo();
        if (!(sessionInfo instanceof LocalFileData)) {
            return false;
        }

        return MediaTypes.isVideoMime(FileTransferUtils.getMimeType(sessionInfo));
    }

    @Override
    public ProcessedResource createRequest(@NonNull TransferDataSource source, @NonNull SizedTransformation.SizeCategory size, boolean required) {
        // The caller's size wins when required is true or the source has no selection; otherwise
        // the source's own selection is used.
        SizedTransformation.SizeCategory targetSize = required || source.getSelection() == null ? size : source.getSelection();
        SizedTransformation transformation = FileTransferUtils.selectTransformationOrThrow(source.getItems(), targetSize);

        String filePath = FileTransferUtils.getFilePath(source.getSessionInfo());
        // NONE serves the original file itself, so filePath must be non-null on this path.
        if (transformation.size.equals(SizedTransformation.SizeCategory.NONE)) {
            Objects.requireNonNull(filePath);
            FileStorePath originalPath = FileTransferUtils.removeExif(filePath);
            // Return original path
            return new ProcessedResource(originalPath, FileTransferUtils.getMimeType(source.getSessionInfo()));
        }

        FileStorePath.View view;
        // Ordinals 0 to 3 map to small, medium, large and original; any other value is logged as
        // an assertion and falls back to ORIGINAL.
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

            case 3:
                view = FileStorePath.View.ORIGINAL;
                break;

            default:
                UiLog.logAssertException(new UnsupportedOperationException("Unsupported size: " + transformation.size));
                view = FileStorePath.View.ORIGINAL;
                break;

        }

        FileStorePath thumbPath = new FileStorePath(filePath, view);
        return new ProcessedResource(thumbPath, FileTransferUtils.getMimeType(source.getSessionInfo()));
    }
}
