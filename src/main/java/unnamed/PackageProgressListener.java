package unnamed;

/**
 * Told of the download progress of a store package.
 */
public interface PackageProgressListener {

    void onProgress(String packageId, int progress);
}
