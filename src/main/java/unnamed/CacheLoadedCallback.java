/*
 * Callback whose single method is marked for a worker thread, so implementations must not touch
 * views directly.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface CacheLoadedCallback {
    @WorkerThread
    void onBackground();
}
