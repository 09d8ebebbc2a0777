/*
 * Runnable whose run does nothing, for use where a callback is required.
 */
package unnamed;

public final class NoOpRunnable implements Runnable {
    @Override
    public void run() {

    }
}
