package unnamed;

/**
 * Lifecycle callback.
 */
public interface LifecycleCallback3 {
    /**
     * Called when destroyed.
     */
    void onDestroy();

    /**
     * Called when started.
     */
    void onStart();

    /**
     * Called when stopped.
     */
    void onStop();
}
