/*
 * Listener for three lifecycle signals: started, stopped and released.
 */
package unnamed;

public interface StateListener4 {

    void onStarted();

    void onStopped();

    void onReleased();
}
