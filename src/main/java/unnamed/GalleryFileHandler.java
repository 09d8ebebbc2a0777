/*
 * Receives file-picking callbacks for a new group chat screen and hands the UI work to the
 * fragment's UI thread. Each callback first checks that the fragment is still alive; if it is not,
 * it cleans up instead of touching the UI. A finished pick is accepted only if its first resource
 * has an image MIME type.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Handles the gallery file picked for a new group chat
 */
public class GalleryFileHandler implements GetFileListener {

    public final NewGroupChatFragment host;

    public GalleryFileHandler(NewGroupChatFragment newGroupChatFragment) {
        this.host = newGroupChatFragment;
    }

    @Override
    public void onStateChanged(boolean show, @NonNull DismissableAction dismisser) {
        NewGroupChatFragment chatFragment = host;
        // A dead fragment gets its downloading callback cleared rather than a dialog update.
        if (!CompatUtils.isFragmentAlive(chatFragment)) {
            FileOperationHelper.clearDownloadingCallback(chatFragment);
        } else {
            chatFragment.runOnUiThread(new DispatchRunnable12(chatFragment, show, dismisser));
        }
    }

    @Override
    public void onEvent(@NonNull MessageActionListener error) {
        NewGroupChatFragment chatFragment = host;
        // With no live fragment to show the confirmation, the error is dismissed at once.
        if (!CompatUtils.isFragmentAlive(chatFragment)) {
            error.onDismiss();
        } else {
            chatFragment.runOnUiThread(() -> FileOperationHelper.showDownloadConfirmation(chatFragment, error));
        }
    }

    @Override
    public void onItemsUpdated(boolean isResume, @NonNull List<SimpleResourceObject> resourceObjects)
    {
        UiLog.debug(host.logTag, "handleGalleryFile.onOperationFinish",
                "onOperationFinish filePaths=" + resourceObjects);
        // An empty or null result list is logged as an error and nothing else happens.
        if (CollectionUtils2.isEmptyCollection(resourceObjects)) {
            UiLog.error(host.logTag, "handleGalleryFile.onOperationFinish",
                    "onOperationFinish. error getting the resource");
            return;
        }

        // Only the first resource is used; any further items are ignored.
        final SimpleResourceObject fileResource = resourceObjects.get(0);

        final MimeType mimeType = new MimeType(fileResource.mType);
        // Non-image files are logged at debug level and dropped without telling the user.
        if (!MediaTypes.isImageMime(mimeType)) {
            UiLog.debug(host.logTag, "handleGalleryFile.onOperationFinish",
                    "onResourcesObtain: File mime type" + mimeType + " is not an image!");
            return;
        }

        // The image resource is handed on to the UI thread together with this handler.
        host.runOnUiThread(new UiTaskRunnable(this, fileResource));
    }
}
