package unnamed;

/**
 * Start and stop notifications, neither with a payload.
 */
public interface LifecycleCallback2 {

    void onStart();

    void onStop();

}
