package unnamed;

import androidx.annotation.WorkerThread;

public interface WorkerCallback8 {
    /**
     * Called on a worker thread, so implementations must not touch views directly.
     */
    @WorkerThread
    void onCompleted(boolean isSuccess);
}
