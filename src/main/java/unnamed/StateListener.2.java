package unnamed;

/**
 * Callbacks for a component being started, stopped and released.
 */
public interface StateListener {

    void onStarted();

    void onStopped();

    void onReleased();
}
