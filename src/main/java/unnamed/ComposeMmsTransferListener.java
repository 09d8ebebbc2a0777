/*
 * Adapts the chat-view callbacks to MMS composing. Resize prompts and size limits go to the owning
 * fragment. Send and finish results go to an optional FileTransferListener. Warnings and
 * invalid-file notices are dismissed at once. Two chat-view setup calls are refused as not
 * expected here. The callback may be null and is checked before each use, while the fragment is
 * used unchecked.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;

import java.util.List;
import java.util.Set;

public class ComposeMmsTransferListener implements ChatViewCallbacks {

    public final BaseChatFragment fragment;
    public final FileTransferListener callback;

    public ComposeMmsTransferListener(BaseChatFragment fragment, FileTransferListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void applyChatOptions(@NonNull ChatOptions options) {
        // Chat options have no meaning for an MMS compose transfer, so the call goes to
        // UnsupportedOperations.throwUnsupported instead of being handled.
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    /**
     * A chosen size option needs no follow-up here; the action is neither run nor dismissed.
     */
    @Override
    public void onSizeOptionSelected(boolean dueToResendFailure, @NonNull DismissableAction action) {

    }

    @Override
    public void setMessageActionListener(@NonNull MessageActionListener callback) {
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    @Override
    public void onSingleSendComplete(@NonNull ComLibSendResult result, @NonNull String mimeType) {
        UiLog.debug(fragment.logTag, "getComposeMmsTransferListener.onSingleSendComplete", "sent mms result=" + result);
        // The transfer info is passed on even when it is null; without a callback the result is
        // only logged.
        FileTransferInfo ftInfo = result instanceof ComLibSendResult ? result.ftInfo : null;
        if (callback != null) {
            callback.onFileTransfer(ftInfo);
        }
    }

    @Override
    public void onResizeOptionNeeded(@NonNull Set<Integer> files, @NonNull List<SizedTransformation.SizeCategory> warningCategory, @NonNull CallbackListener2 callback) {
        UiLog.debug(fragment.logTag, "getComposeMmsTransferListener.onResizeOptionNeeded", "compose mms");
        fragment.onResizeOptionNeeded(files, warningCategory, callback);
    }

    @Override
    public void onResizeMaxExceeded(long maxSize, @NonNull DismissableAction callback) {
        LongLog.logLong("maxSize=", maxSize, fragment.logTag, "getComposeMmsTransferListener.onResizeMaxExceeded");
        fragment.onResizeMaxExceeded(maxSize, callback);
    }

    @Override
    public void onResizeWarningExceed(long receivedParameter, boolean isCompressionApp, @NonNull MessageActionListener callback) {
        UiLog.debug(fragment.logTag, "getComposeMmsTransferListener.onResizeWarningExceed", "");
        // The warning is dismissed straight away, so this path never asks the user about it.
        callback.onDismiss();
    }

    @Override
    public void showDismissableAction(@NonNull DismissableAction callback) {
        UiLog.debug(fragment.logTag, "getComposeMmsTransferListener.onInvalidFilesSelected", "");
        callback.onDismiss();
    }

    @Override
    public void onComplete(boolean isCancellation) {
        UiLog.debug(fragment.logTag, "getComposeMmsTransferListener.onOperationFinish", "success=" + isCancellation);
        // Only an operation that was not cancelled reaches onFinished; a cancellation ends
        // silently.
        if (callback != null && !isCancellation) {
            callback.onFinished();
        }
    }

    @Override
    public void onPermissionResult(int sendMode, @NonNull List<String> invalidContacts, @NonNull DismissableAction callback) {
        // The mode, rejected contacts and action are wrapped in a BackgroundTask and handed to the
        // fragment's runOnUiThread, so the task's work runs on the UI thread.
        fragment.runOnUiThread(new BackgroundTask(fragment, sendMode, invalidContacts, callback));
    }
}
