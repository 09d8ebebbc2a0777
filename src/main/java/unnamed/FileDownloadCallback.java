/*
 * Receives the result of a file download and passes it to the file transfer manager. On success it
 * saves the first downloaded path together with the MIME type and target URI given at
 * construction. Otherwise it tells the manager's listeners that the operation failed. The other
 * two callbacks only dismiss an event or do nothing.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

public class FileDownloadCallback implements GetFileListener {

    public final FileTransferManagerImpl manager;

    public final MimeType item;
    public final Uri uri;

    public FileDownloadCallback(FileTransferManagerImpl manager, MimeType item, Uri uri) {
        this.manager = manager;
        this.item = item;
        this.uri = uri;
    }

    @Override
    public void onEvent(@NonNull MessageActionListener event) {
        // Every event is dismissed right away, and none is handled here.
        event.onDismiss();
    }

    /**
     * Intermediate state changes are ignored, and only the final item update matters.
     */
    @Override
    public void onStateChanged(boolean finished, @NonNull DismissableAction action) {

    }

    @Override
    public void onItemsUpdated(boolean success, @NonNull List<SimpleResourceObject> resourceObjects) {
        UiLog.debug(
                "FileTransferManagerImpl",
                "downloadFile.onOperationFinish",
                "success=" + success + " filePaths=" + resourceObjects);
        // A reported success with an empty or missing list counts as failure. When several files
        // come back, only the first path is saved.
        if (success && !CollectionUtils2.isEmptyCollection(resourceObjects)) {
            final String filePath = resourceObjects.get(0).mResource;
            manager.saveFileInternal(filePath, item, uri);
        } else {
            manager.notifyListeners(false);
        }
    }
}
