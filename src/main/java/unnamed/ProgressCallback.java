package unnamed;

import androidx.annotation.WorkerThread;

/**
 * This callback is invoked from worker threads indicating the progress performed in an operation which consumes
 * bandwidth. For instance, it can be used by file transfers to indicate their progress.
 */
public interface ProgressCallback {
    /**
     * Method which is called when any operation is performed to indicate the progress and its speed.
     *
     * @param transferredBytes The number of bytes transferred
     * @param speedKb          The current transfer speed
     */
    @WorkerThread
    void onProgress(long transferredBytes, long speedKb);
}
