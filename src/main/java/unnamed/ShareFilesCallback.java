/*
 * Relays file sharing callbacks to a MediaExchangeFragment. Each callback wraps its arguments in a
 * runnable posted to the fragment's UI thread, so the work is handled there whatever thread the
 * listener is called on.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class ShareFilesCallback implements GetFileListener {
    public final MediaExchangeFragment presenter;

    public ShareFilesCallback(MediaExchangeFragment mediaExchangeFragment) {
        this.presenter = mediaExchangeFragment;
    }

    @Override // unnamed.GetFileListener
    public void onStateChanged(boolean z, @NonNull DismissableAction dismissableAction) {
        this.presenter.runOnUiThread(new CallbackRunnable(this, z, dismissableAction));
    }

    @Override // unnamed.GetFileListener
    public void onEvent(@NonNull MessageActionListener messageActionListener) {
        this.presenter.runOnUiThread(new ActionRunnable12(this, messageActionListener));
    }

    /**
     * Logs the success flag and paths on the calling thread before posting, so the log line is
     * written even if the UI runnable runs later.
     */
    @Override // unnamed.GetFileListener
    public void onItemsUpdated(boolean z, @NonNull List<SimpleResourceObject> list) {
        UiLog.debug(this.presenter.logTag, "shareFiles.onOperationFinish", "success=" + z + " filePaths=" + list);
        this.presenter.runOnUiThread(new DispatchRunnable12(this, z, list));
    }
}
