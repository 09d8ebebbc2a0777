package unnamed;

/**
 * Completion callback with no result or error; the call itself is the signal.
 */
public interface ContactSyncListener {
    /**
     * Called when the operation completes.
     */
    void onFinished();
}
