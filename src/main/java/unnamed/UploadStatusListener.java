package unnamed;

/**
 * Listener to be notified of upload status info.
 */
public interface UploadStatusListener {

    /**
     * The status flag reports the result for the given upload and number.
     */
    void onUploadStatus(@NonNullParam String uploadId, @NonNullParam String msisdn, boolean status);
}
