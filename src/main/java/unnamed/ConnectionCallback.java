/*
 * Lets the share flow in MediaExchangePreviewFragment report progress from any thread while the
 * fragment handles it on the UI thread. Each callback wraps its arguments, plus a reference to
 * this listener, in a small runnable before posting it.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Share listener of MediaExchangePreviewFragment.shareFileItem: the file is prepared first, then
 * shared. Every callback is re-posted through the fragment's runOnUiThread.
 */
public class ConnectionCallback implements GetFileListener {
    public final MediaExchangePreviewFragment outer;

    public ConnectionCallback(MediaExchangePreviewFragment fragment) {
        this.outer = fragment;
    }

    @Override // unnamed.GetFileListener
    public void onEvent(@NonNull final MessageActionListener event) {
        // The event is captured as a final parameter, so the posted runnable uses the value from
        // when the call was made.
        outer.runOnUiThread(new RunnableDispatcher(this, event));
    }

    @Override // unnamed.GetFileListener
    public void onStateChanged(final boolean finished, @NonNull final DismissableAction operation) {
        // Two CallbackRunnable constructors are used: one takes a finished flag and an operation,
        // the other a success flag and file paths.
        outer.runOnUiThread(new CallbackRunnable(this, finished, operation));
    }

    @Override // unnamed.GetFileListener
    public void onItemsUpdated(final boolean success, @NonNull final List<SimpleResourceObject> filePaths) {
        // This is logged on the reporting thread before posting, so log order follows arrival
        // rather than UI execution.
        UiLog.debug(outer.logTag, "shareFile.onOperationFinish", "success=" + success + " filePaths=" + filePaths);
        outer.runOnUiThread(new CallbackRunnable(this, success, filePaths));
    }
}
