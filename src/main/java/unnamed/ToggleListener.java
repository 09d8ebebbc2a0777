package unnamed;

/**
 * Hears the end of a file save that FileTransferManagerImpl ran for it (its saveListeners).
 */
public interface ToggleListener {

    /**
     * Called once per saved file (or archive).
     *
     * @param success true when the file was saved
     */
    void onSaveFileFinished(boolean success);
}
