package unnamed;

/**
 * Counts the end of each file save that a screen started (MediaExchangeFragment: the manager's
 * results, and the saves that end before they start).
 */
public interface FileSaveListener {

    /**
     * Called once per saved file (or archive).
     *
     * @param error true when the file could not be saved
     */
    void onSaveFileActionFinished(boolean error);
}
