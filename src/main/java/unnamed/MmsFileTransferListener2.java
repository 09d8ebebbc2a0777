/*
 * Adapts ChatViewCallbacks to MMS file transfers inside a conversation. Dialog-style prompts are
 * answered at once: the call is logged under the ConversationPresenter's logTag and the supplied
 * action is dismissed. Callbacks that should not arise here are handed to
 * UnsupportedOperations.throwUnsupported. Send results and completion are forwarded to the
 * optional PipInsetsCallback.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;

import java.util.List;
import java.util.Set;

/**
 * Contains listeners specific for file transfers
 */
public class MmsFileTransferListener2 implements ChatViewCallbacks {

    // The context for this listener
    public final ConversationPresenter host;


    /**
     * May be null; every use below checks it before calling onFileTransferUpdate.
     */
    public final PipInsetsCallback callback;

    /**
     * Constructor
     *
     * @param host The context for this listener
     */
    public MmsFileTransferListener2(ConversationPresenter host, PipInsetsCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onResizeMaxExceeded(long ft, @NonNull DismissableAction listener) {
        // Delegates to UnsupportedOperations.throwUnsupported; applyChatOptions,
        // setMessageActionListener and onResizeOptionNeeded do the same.
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    @Override
    public void applyChatOptions(@NonNull ChatOptions listener) {
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    @Override
    public void showDismissableAction(@NonNull DismissableAction dismissAction) {
        UiLog.debug(host.logTag, "getMmsFileTransferOperationListener.onInvalidFilesSelected", "");
        // Dismissing right away means no prompt is shown; the logged name refers to an invalid
        // file selection.
        dismissAction.onDismiss();
    }

    @Override
    public void setMessageActionListener(@NonNull MessageActionListener dismissAction) {
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    @Override
    public void onSizeOptionSelected(boolean totalMediaSizeRestricted,
                               @NonNull DismissableAction dismissAction) {

    }

    @Override
    public void onSingleSendComplete(@NonNull ComLibSendResult sendResult, @NonNull String messageId) {
        UiLog.debug(host.logTag, "getMmsFileTransferOperationListener.onSingleSendComplete",
                "sent mms result=" + sendResult);
        // sendResult is already typed ComLibSendResult, so the check fails only for null, which
        // passes null to the callback instead of throwing.
        FileTransferInfo ftCandidate = sendResult instanceof ComLibSendResult ?
                ((ComLibSendResult) sendResult).ftInfo : null;

        if (null != callback) {
            callback.onFileTransferUpdate(ftCandidate);
        }
    }

    @Override
    public void onPermissionResult(int restrictionType, @NonNull List<String> myFileTransfers,
                                             @NonNull DismissableAction dismissAction) {
        UiLog.debug(host.logTag, "getMmsFileTransferOperationListener.showNotWhitelistedTypeDialog", "");
        dismissAction.onDismiss();
    }

    @Override
    public void onResizeWarningExceed(long oversizeFTCount, boolean imageTypePresent,
                                        @NonNull MessageActionListener listener) {
        UiLog.debug(host.logTag, "getMmsFileTransferOperationListener.onResizeWarningExceed", "");
        // The resize warning is skipped by dismissing the listener at once, whatever the oversize
        // count or image flag.
        listener.onDismiss();
    }

    @Override
    public void onResizeOptionNeeded(@NonNull Set<Integer> non_image_selected,
                                       @NonNull List<SizedTransformation.SizeCategory> multimedia_file_categories,
                                       @NonNull CallbackListener2 callback) {
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    @Override
    public void onComplete(final boolean operationCancelled) {
        // A cancelled operation sends no update; a completed one reports null, carrying no
        // transfer info.
        if (!operationCancelled) {
            if (null != callback) {
                callback.onFileTransferUpdate(null);
            }
        }
    }
}
