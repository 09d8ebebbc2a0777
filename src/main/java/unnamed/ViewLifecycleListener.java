package unnamed;

/**
 * The attribution tracker's interface (AdjustApiHolder.adjustApiInstance): pause and resume
 * callbacks, and the report of an event by its id.
 */
public interface ViewLifecycleListener {
    void onPause();

    void reportEvent(@androidx.annotation.NonNull String eventId);

    void onResume();
}
