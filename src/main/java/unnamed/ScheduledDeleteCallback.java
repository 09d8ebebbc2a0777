package unnamed;

import androidx.annotation.WorkerThread;

/**
 * <p> Callback invoked on a worker thread.
 */
public interface ScheduledDeleteCallback {

    /**
     * Called with the result flag.
     *
     * @param success The result flag.
     */
    @WorkerThread
    void onCompleted(boolean success);
}
