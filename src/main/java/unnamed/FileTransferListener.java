package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.FileTransferInfo;

/**
 * Listener for file transfer updates.
 *
 */
public interface FileTransferListener {
    /**
     * Reports an update of the file transfer.
     *
     * @param ft    file transfer information
     */
    @WorkerThread
    void onFileTransfer(@NonNull FileTransferInfo ft);

    /**
     * Called when the file transfer finished.
     */
    @WorkerThread
    void onFinished();
}
