package unnamed;

/**
 * Pause and resume callbacks, plus a message that must not be null.
 */
public interface ViewLifecycleListener {
    void onPause();

    void showMessage(@androidx.annotation.NonNull String message);

    void onResume();
}
