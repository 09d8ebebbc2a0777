package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Receives the camera picture chosen as the avatar of a new group chat and hands it to the
 * fragment on the UI thread.
 */
public class AvatarSelectionFragment implements GetFileListener {

    public final NewGroupChatFragment fragment;

    public AvatarSelectionFragment(NewGroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean show, @NonNull DismissableAction action) {
        UiLog.debug(fragment.logTag, "handleCameraPicture.showDownloadingDialog", "show=" + show);
    }

    @Override
    public void onEvent(@NonNull MessageActionListener event) {
        UiLog.debug(fragment.logTag, "handleCameraPicture.hasRemoteFiles", "");
        // A fragment that is gone gets the action dismissed, so it is not left pending.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            event.onDismiss();
        }
    }

    @Override
    public void onItemsUpdated(boolean success, @NonNull List<SimpleResourceObject> resources) {
        UiLog.debug(fragment.logTag, "handleCameraPicture.onOperationFinish", "success=" + success + " resourceObjects=" + resources);
        // An empty list is only logged; otherwise the first resource becomes the avatar.
        if (CollectionUtils2.isEmptyCollection(resources)) {
            UiLog.error(fragment.logTag, "handleCameraPicture.onOperationFinish", "Error get the resource");
        } else if (CompatUtils.isFragmentAlive(fragment)) {
            fragment.runOnUiThread(new UiTaskRunnable(this, resources));
        }
    }
}
