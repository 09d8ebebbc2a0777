/*
 * Receives progress, remote-file and completion events while a photo is loaded from a URI for an
 * enriched-call fragment, and forwards each to that fragment's UI thread. Two of the three events
 * first check that the fragment is alive, and clean up instead of posting when it is not.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;

/**
 * Handles the events of setting a photo from a URI.
 */
public class PhotoFromUriListener implements GetFileListener {

    public final EnrichedCallFragment activity;
    public final boolean showDialog;

    public PhotoFromUriListener(EnrichedCallFragment enrichedCallFragment, boolean showDialog) {
        this.activity = enrichedCallFragment;
        this.showDialog = showDialog;
    }

    @Override
    public void onStateChanged(final boolean show, @NonNull final DismissableAction action) {
        LogHelper.log("show=", show, activity.logTag, "setPhotoFromUri.showDownloadingDialog");

        // A dead fragment cannot show the dialog, so its downloading callback is cleared instead.
        if (!CompatUtils.isFragmentAlive(activity)) {
            FileOperationHelper.clearDownloadingCallback(activity);
            return;
        }

        activity.runOnUiThread(new DispatchRunnable12(this, show, action));
    }

    @Override
    public void onEvent(@NonNull final MessageActionListener na) {
        UiLog.debug(activity.logTag, "setPhotoFromUri.hasRemoteFiles", "");

        if (!CompatUtils.isFragmentAlive(activity)) {
            // When the fragment is gone, the action is dismissed rather than left pending.
            na.onDismiss();
            return;
        }

        activity.runOnUiThread(new TaskRunnable8(this, na));
    }


    @Override
    public void onItemsUpdated(boolean success, @NonNull List<SimpleResourceObject> resourceObjects) {
        UiLog.debug(activity.logTag, "setPhotoFromUri.onOperationFinish", "success=" + success +
                " resourceObjects=" + resourceObjects);

        // An empty result is treated as a failure whatever success says, and nothing is posted;
        // otherwise showDialog is passed on to the UI step.
        if (resourceObjects.size() == 0) {
            UiLog.error(activity.logTag, "setPhotoFromUri.onOperationFinish", "onResourcesObtain. error get the resource");
            return;
        }

        activity.runOnUiThread(new DispatchRunnable12(this, resourceObjects, showDialog));
    }
}
