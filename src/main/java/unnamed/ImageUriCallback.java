/*
 * Receives progress, prompt and result callbacks from a file fetch started by a sketch fragment,
 * and forwards them to the fragment's UI thread. The first two callbacks check that the fragment
 * is still alive. If it is not, they clear its downloading callback or dismiss the task instead. A
 * finished fetch uses only the first resource, and passes it on with the stored request id only if
 * its MIME type is an image.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class ImageUriCallback implements GetFileListener {

    public final SketchFragment activity;
    public final int requestId;

    public ImageUriCallback(SketchFragment activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void onStateChanged(boolean show, @NonNull DismissableAction dismissAction) {
        LogHelper.log("show=", show, activity.logTag, "setImageFromUri.showDownloadingDialog");
        // if we are visible then show the progress dialog
        if (!CompatUtils.isFragmentAlive(activity)) {
            // When the fragment is gone, its downloading callback is cleared instead of a dialog
            // being posted.
            FileOperationHelper.clearDownloadingCallback(activity);
            return;
        }
        activity.runOnUiThread(new CallbackRunnable(this, show, dismissAction));
    }

    @Override
    public void onEvent(@NonNull MessageActionListener task) {
        UiLog.debug(activity.logTag, "setImageFromUri.hasRemoteFiles", "");

        // if we are visible then show the progress dialog
        if (!CompatUtils.isFragmentAlive(activity)) {
            // When the fragment is gone, the task is dismissed instead of being posted.
            task.onDismiss();
            return;
        }

        activity.runOnUiThread(new TaskRunnable2(this, task));
    }

    @Override
    public void onItemsUpdated(boolean success, @NonNull List<SimpleResourceObject> resourceObjects) {

        UiLog.debug(activity.logTag, "setImageFromUri.onOperationFinish",
                "success="+success+" resourceObjects="+resourceObjects);

        // An empty list is only logged, and nothing is run on the UI thread.
        if (CollectionUtils2.isEmptyCollection(resourceObjects)) {
            UiLog.error(activity.logTag, "setImageFromUri.onOperationFinish",
                    "Error get the resource");
            return;
        }

        SimpleResourceObject mediaObj = resourceObjects.get(0);
        MimeType mimeType = new MimeType(mediaObj.mType);

        if (MediaTypes.isImageMime(mimeType)) {
            activity.runOnUiThread(new ShareWithRunnable(this, mediaObj, requestId));
        } else {
            UiLog.debug(activity.logTag, "setImageFromUri.onOperationFinish", "File mimetype " + mimeType + " is not an image!");
        }
    }
}
