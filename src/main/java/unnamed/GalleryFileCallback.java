/*
 * Receives events from a gallery-file fetch and forwards them to the owning profile fragment on
 * its UI thread. Each event is logged first. The state-change and remote-file events check that
 * the fragment is still alive. If it is not, they clear the downloading callback or dismiss the
 * listener instead of posting work. When the fetch finishes, only the first returned resource is
 * used, and only if its MIME type is an image.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class GalleryFileCallback implements GetFileListener {

    public final MyProfileBaseFragment presenter;

    public GalleryFileCallback(MyProfileBaseFragment presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onStateChanged(final boolean show, @NonNull final  DismissableAction dismissableAction) {
        UiLog.debug(presenter.logTag, "handleGalleryFile.showDownloadingDialog", "show=" + show);
        MyProfileBaseFragment myProfileBaseFragment = presenter;
        if (!CompatUtils.isFragmentAlive(myProfileBaseFragment)) {
            // With no live fragment, the downloading callback registered for it is cleared and no
            // dialog work is posted.
            FileOperationHelper.clearDownloadingCallback(myProfileBaseFragment);

        } else {
            myProfileBaseFragment.runOnUiThread(new CallbackRunnable(myProfileBaseFragment, show, dismissableAction));
        }
    }

    @Override
    public void onEvent(@NonNull final  MessageActionListener messageActionListener) {
        UiLog.debug(presenter.logTag, "handleGalleryFile.hasRemoteFiles", "");
        MyProfileBaseFragment myProfileBaseFragment = presenter;
        if (!CompatUtils.isFragmentAlive(myProfileBaseFragment)) {
            // With no live fragment, the listener is dismissed directly instead of being handed to
            // the UI thread.
            messageActionListener.onDismiss();

        } else {
            myProfileBaseFragment.runOnUiThread(new RunnableDispatcher(myProfileBaseFragment, messageActionListener));
        }
    }

    @Override
    public void onItemsUpdated(boolean success, @NonNull List<SimpleResourceObject> resources) {
        UiLog.debug(presenter.logTag, "handleGalleryFile.onOperationFinish", "success=" + success + " resourceObjects=" + resources);

        if (CollectionUtils2.isEmptyCollection(resources)){
            UiLog.error(presenter.logTag, "handleGalleryFile.onOperationFinish", "Error get the resource");
        } else {
            // Resources after the first are ignored; for example, a list of three resources yields
            // only index 0.
            SimpleResourceObject resourceObject = resources.get(0);
            MimeType mime = new MimeType(resourceObject.mType);
            if (!MediaTypes.isImageMime(mime)) {
                UiLog.debug(presenter.logTag, "handleGalleryFile.onOperationFinish", "MimeType " + mime + " is not an image!");
            } else {
                presenter.runOnUiThread(new RunnableDispatcher(this, resourceObject));
            }
        }
    }

}
