package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Listener for progress updates.
 */
public interface FileTransferListener {
    /**
     * Notifies a progress update.
     *
     * <p/>The progress is delivered in a worker thread.
     *
     * @param uri      The related key.
     * @param progress The updated progress.
     */
    @WorkerThread
    void onProgress(@NonNull String uri, int progress);
}
