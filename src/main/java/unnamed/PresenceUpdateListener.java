package unnamed;

/**
 * Listener notified when a boolean state changes.
 */
public interface PresenceUpdateListener {

    /**
     * Notifies that the state has changed.
     *
     * @param isRecording the new state
     */
    void onStateChanged(boolean isRecording);
}
