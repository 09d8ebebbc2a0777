package unnamed;

/**
 * Told of the download progress of a store package.
 */
public interface FileTransferListener3 {

    void onProgress(String packageId, int progress);
}
