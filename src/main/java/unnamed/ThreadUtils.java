package unnamed;

import android.os.Looper;

/**
 * Threading utilities.
 *
 */
public final class ThreadUtils {

	/**
	 * @return {@code true} if the current thread is the main thread, {@code false} otherwise.
	 */
	public static boolean isMainThread() {
		// Threads without a Looper get null, so this returns false for them.
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
