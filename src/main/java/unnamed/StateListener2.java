package unnamed;

/**
 * Listener notified when a boolean state changes.
 */
public interface StateListener2 {

    /**
     * Notifies that the state has changed.
     *
     * @param isRecording the new state
     */
    void onStateChanged(boolean isRecording);
}
