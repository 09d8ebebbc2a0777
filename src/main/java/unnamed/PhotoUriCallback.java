/*
 * Receives progress, remote-file and completion callbacks while a photo is fetched from a URI for
 * a contact editor fragment, and forwards each one to the fragment's UI thread as a runnable. The
 * first two callbacks check that the fragment is still alive. If it is not, they clear the
 * downloading callback or dismiss the pending message action instead of touching the UI.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class PhotoUriCallback implements GetFileListener {

    public final ContactEditorFragment fragment;

    public PhotoUriCallback(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(final boolean isDismissable, @NonNull final DismissableAction action) {
        LogHelper.log("show=", isDismissable, this.fragment.logTag, "setPhotoFromUri.showDownloadingDialog");
        if (!CompatUtils.isFragmentAlive(this.fragment)) {
            FileOperationHelper.clearDownloadingCallback(this.fragment);
            return;
        }

        this.fragment.runOnUiThread(new DispatchRunnable12(this, isDismissable, action));
    }

    @Override
    public void onEvent(@NonNull final MessageActionListener messageAction) {
        UiLog.debug(this.fragment.logTag, "setPhotoFromUri.hasRemoteFiles", "");
        if (!CompatUtils.isFragmentAlive(this.fragment)) {
            messageAction.onDismiss();
            return;
        }

        this.fragment.runOnUiThread(new ActionRunnable18(this, messageAction));
    }

    @Override
    public void onItemsUpdated(boolean success, @NonNull final List<SimpleResourceObject> resources) {
        UiLog.debug(this.fragment.logTag, "setPhotoFromUri.onOperationFinish", "success=" + success + " resourceObjects=" + resources);
        // An empty resource list is only logged and nothing is posted to the UI thread, whatever
        // the success flag says.
        if (CollectionUtils2.isEmptyCollection(resources)) {
            UiLog.error(this.fragment.logTag, "setPhotoFromUri.onOperationFinish", "onResourcesObtain. error get the resource");
        } else {
            this.fragment.runOnUiThread(new ActionRunnable18(this, resources));
        }
    }
}
