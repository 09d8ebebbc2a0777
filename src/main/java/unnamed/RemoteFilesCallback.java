package unnamed;

/**
 * The user's answer when a file processing run holds remote files.
 */
public interface RemoteFilesCallback {

    /** The remote files are fetched and processed with the others. */
    void onPositive();

    /** The run is cancelled. */
    void onNegative();
}
