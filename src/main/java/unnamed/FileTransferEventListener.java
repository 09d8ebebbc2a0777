/*
 * Listener for file transfers being added, changed or removed; only the changed and removed
 * callbacks mark their argument non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;

public interface FileTransferEventListener {
    void onEventFileTransferChanged(@NonNull FileTransferInfo fileTransferInfo);

    void onEventFileTransferRemoved(@NonNull FileTransferInfo fileTransferInfo);

    void onEventFileTransferAdded(FileTransferInfo fileTransferInfo);
}
