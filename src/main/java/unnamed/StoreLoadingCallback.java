package unnamed;

import androidx.annotation.WorkerThread;

/**
 * Callback invoked on a worker thread with a boolean result.
 */
public interface StoreLoadingCallback {
    /**
     * Runs on a worker thread, so implementations must not touch views directly.
     */
    @WorkerThread
    void onResult(boolean status);
}
