/*
 * A Runnable whose run method does nothing, usable as a no-op task.
 */
package unnamed;

public final class EmptyRunnable implements Runnable {
	public void run() {
	}
}
