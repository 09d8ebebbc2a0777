package unnamed;

import android.os.Looper;

/**
 * Check for work that is meant to run off the main thread, such as engine subscriptions made from
 * a background task. A call on the main thread is logged; the work still runs.
 */
public final class ThreadGuard {

    private ThreadGuard() {
    }

    public static void check() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            UiLog.warn("ThreadGuard", "check", "Called on the main thread; expected a worker thread");
        }
    }
}
