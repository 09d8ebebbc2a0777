/*
 * Relays progress and result callbacks from fetching a profile photo from a URI to the profile
 * fragment. Each callback logs under the fragment's tag. The dialog and remote-file callbacks
 * first check that the fragment is alive and, if it is, post their work to its UI thread. If it is
 * not, they clean up instead, so no UI work is posted to a dead fragment.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

public class PhotoUriHandler implements GetFileListener {

    public final MyProfileBaseFragment presenter;

    public PhotoUriHandler(MyProfileBaseFragment myProfileBaseFragment) {
        this.presenter = myProfileBaseFragment;
    }

    @Override
    public void onStateChanged(boolean show, @NonNull DismissableAction dismissAction) {
        LogHelper.log("show=", show, presenter.logTag, "handlePhotoFromUri.showDownloadingDialog");
        MyProfileBaseFragment myProfileBaseFragment = presenter;
        Objects.requireNonNull(myProfileBaseFragment);
        // Only a live fragment gets the show or hide dialog task. Otherwise the downloading
        // callback is cleared so that it stops receiving updates.
        if (CompatUtils.isFragmentAlive(myProfileBaseFragment)) {
            myProfileBaseFragment.runOnUiThread(
                    new CallbackRunnable(myProfileBaseFragment, show, dismissAction));
        } else {
            FileOperationHelper.clearDownloadingCallback(myProfileBaseFragment);
        }
    }

    @Override
    public void onEvent(@NonNull MessageActionListener event) {
        UiLog.debug(presenter.logTag, "handlePhotoFromUri.hasRemoteFiles", "");
        MyProfileBaseFragment myProfileBaseFragment = presenter;
        Objects.requireNonNull(myProfileBaseFragment);
        // If the fragment is gone, the event is dismissed directly rather than shown.
        if (CompatUtils.isFragmentAlive(myProfileBaseFragment)) {
            myProfileBaseFragment.runOnUiThread(new RunnableDispatcher(myProfileBaseFragment, event));
        } else {
            event.onDismiss();
        }
    }

    @Override
    public void onItemsUpdated(boolean success, @NonNull List<SimpleResourceObject> resourceObjects) {
        UiLog.debug(
                presenter.logTag,
                "handlePhotoFromUri.onOperationFinish",
                "success=" + success + " resourceObjects=" + resourceObjects);
        // No liveness check is made here. A non-empty list is posted to the UI thread, while an
        // empty result only logs an error, whatever the success flag says.
        if (!CollectionUtils2.isEmptyCollection(resourceObjects)) {
            presenter.runOnUiThread(new RunnableDispatcher(this, resourceObjects));
        } else {
            UiLog.error(presenter.logTag, "handlePhotoFromUri.onOperationFinish", "");
        }
    }
}
