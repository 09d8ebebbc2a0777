package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * The file transfer limits that FileStoreHolder hands out.
 */
public interface FileTransferConfigurations {

    /**
     * @param serviceType the transfer's technology
     * @return the largest file that may be sent with it, in bytes
     */
    long getMaxFileSize(int serviceType);

    /**
     * @param serviceType the transfer's technology
     * @return the image size above which a resize is offered, in bytes
     */
    long getMaxImageSize(int serviceType);

    /**
     * @return whether the image can be offered in smaller sizes
     */
    boolean isImageResizeAvailable(@Nullable File imageFile, @Nullable MimeType mimeType);
}
