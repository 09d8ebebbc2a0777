package unnamed;

/**
 * Pause and resume callbacks, plus a message that must not be null.
 */
public interface ViewLifecycleListener {
    void onPause();

    void showMessage(@NonNull2 String message);

    void onResume();
}
