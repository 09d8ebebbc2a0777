/*
 * Receives the result of fetching a file for the chat background and applies it to the owning
 * fragment. State changes are only logged, remote-file events are wrapped with this listener and
 * run on the owner's UI thread, and the final item list sets or clears the background path.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Listener for the file fetched for the chat background
 */
public class BackgroundFileListener implements GetFileListener {

    public final ChatBaseFragment owner;

    public BackgroundFileListener(ChatBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(boolean working, @NonNull DismissableAction event) {
        UiLog.debug(owner.logTag, "getFileForBackground.showDownloadingDialog", "getFile.showDownloadingDialog show=" + working);
    }

    @Override
    public void onEvent(@NonNull MessageActionListener event) {
        UiLog.debug(owner.logTag, "getFileForBackground.hasRemoteFiles", "getFile.hasRemoteFiles");
        owner.runOnUiThread(new UiTaskRunnable(this, event));
    }

    @Override
    public void onItemsUpdated(boolean success, @NonNull List<SimpleResourceObject> list) {
        UiLog.debug(owner.logTag, "getFileForBackground.onOperationFinish", "getFile.onOperationFinish success=" + success + " filePaths=" + list);
        // A failed fetch or an empty list clears the background path to null. Otherwise only the
        // first item's resource is used, so any further items are ignored.
        if (!success || CollectionUtils2.isEmptyCollection(list)) {
            ChatBaseFragment.setChatBackgroundPath(owner, null);
        } else {
            SimpleResourceObject simpleWarResourceObject = list.get(0);
            ChatBaseFragment.setChatBackgroundPath(owner, simpleWarResourceObject.mResource);
        }
    }
}
