package unnamed;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

/**
 * Callback of media transfers.
 */
public interface MediaTransferCallback {

    /**
     * Called for a transferred item.
     * @param uri   The transfer URI
     * @param path  Local path
     * @param type  Type of media
     * @param error Error code
     */
    void onItemAvailable(final URI uri, final String path, final MediaType type,
                         final int error);

    /**
     * Media transfers finished.
     */
    void onFinished();
}
