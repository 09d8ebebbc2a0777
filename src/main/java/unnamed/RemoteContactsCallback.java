package unnamed;

import androidx.annotation.WorkerThread;

/**
 * Callback invoked on a worker thread.
 */
public interface RemoteContactsCallback {

    /**
     * Runs on a worker thread, so implementations must not touch views directly.
     */
    @WorkerThread
    void onResult(boolean completed, int newState);
}
