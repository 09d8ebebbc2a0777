package unnamed;

/**
 * Receives a single boolean each time the observed state is reported.
 */
public interface BooleanStateListener {
    /**
     * Callback for observing a boolean state
     *
     * @param state the state of the observed component
     */
    void onStateChanged(boolean state);
}
