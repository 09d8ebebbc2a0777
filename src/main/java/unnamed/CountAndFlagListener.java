package unnamed;

import androidx.annotation.WorkerThread;

/**
 * Listener for count and flag updates.
 */
public interface CountAndFlagListener {
    /**
     * Triggered when the count is updated.
     * This callback is called on a worker thread.
     *
     * @param count The updated count.
     */
    @WorkerThread
    void onCountChanged(int count);

    /**
     * Triggered when the flag is updated.
     * This callback is called on a worker thread.
     *
     * @param hasPendingFileTransfers The updated flag.
     */
    @WorkerThread
    void onFlagChanged(boolean hasPendingFileTransfers);
}
