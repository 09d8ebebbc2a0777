package unnamed;

import com.dortatra.wcl.URI;

import java.util.Set;

/**
 * Transfer callbacks
 */
public interface TransferListener {

    /**
     * Notify that uris are available.
     *
     * @param uris set of uri(s)
     */
    void onUrisAvailable(Set<URI> uris);

    /**
     * Notify that bytes has been upload or download
     *
     * @param bytesTransferred the amount of bytes transferred
     * @param totalBytes       the total byte count
     */
    void onBytesSent(long bytesTransferred, long totalBytes);

    /**
     * Notify that bytes has been upload or download
     *
     * @param bytesTransferred the amount of bytes transferred
     * @param totalBytes       the total byte count
     */
    void onBytesReceived(long bytesTransferred, long totalBytes);

}
