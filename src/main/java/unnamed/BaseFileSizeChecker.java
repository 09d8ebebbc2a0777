/*
 * Classifies a file size against optional error and warning limits and maps sizes to a chunk size;
 * in checkFileSize and isAllowed a limit of zero or less turns that check off.
 */
package unnamed;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.filetransfer.FileSizeState;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public abstract class BaseFileSizeChecker implements RecipientPreProcessor {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Zero is tested before any limit. Example: size 600 with error 500 and warn 300 gives
     * TOO_BIG; with error 0 and warn 300 it gives BIG.
     */
    public static FileSizeState checkFileSize(long fileSize, long max_size_error,
                                               long max_size_warn) {
        if (fileSize == 0) {
            return FileSizeState.EMPTY;
        }
        if (max_size_error > 0 && fileSize > max_size_error) {
            return FileSizeState.TOO_BIG;
        }
        if (max_size_warn > 0 && fileSize > max_size_warn) {
            return FileSizeState.BIG;
        }
        return FileSizeState.ALLOWED;
    }

    @Override
    public SizedTransformation.SizeCategory getDefaultTransformation() {
        return null;
    }

    /**
     * The error limit is tested first, so a size past both limits gets 1024, not 512.
     */
    public int getChunkSize(long fileSize, long max_size_error, long max_size_warn) {
        if(FileTransferUtils.isSizeExceeded(fileSize, max_size_error)) {
            return 1024;
        }
        if (FileTransferUtils.isSizeExceeded(fileSize, max_size_warn)) {
            return 512;
        }
        return 2;
    }

    public boolean isAllowed(long fileSize, long maxSizeError, long maxSizeWarn) {
        if ((maxSizeError > 0 && fileSize > maxSizeError)) {
            return false;
        } else {
            // Throws NullPointerException when the holder has no instance, even for sizes within
            // the limit.
            Objects.requireNonNull(FileStoreHolder.getInstance());
            return true;
        }
    }

}
