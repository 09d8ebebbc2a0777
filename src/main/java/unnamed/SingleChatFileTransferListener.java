/*
 * File-transfer callbacks for a single chat, where only the send result is passed on. Four
 * prompt-style callbacks log and call onDismiss on their feedback at once. Three others hand an
 * error message to UnsupportedOperations.throwUnsupported. onSingleSendComplete reports through
 * SingleChatRevokeHandler.notifyRevokeResend whether the result carries file-transfer info.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

public class SingleChatFileTransferListener implements ChatViewCallbacks {

    public final ConversationInfo session;

    public final URI uri;

    public final HistoryID historyId;

    public final SingleChatRevokeHandler chatHandler;

    /**
     * uri, historyId and session are kept only to be passed back unchanged in notifyRevokeResend.
     */
    public SingleChatFileTransferListener(SingleChatRevokeHandler chatHandler, URI uri, HistoryID historyId, ConversationInfo session) {
        this.chatHandler = chatHandler;
        this.uri = uri;
        this.historyId = historyId;
        this.session = session;
    }

    @Override
    public void showDismissableAction(@NonNull final DismissableAction feedback) {
        UiLog.debug("SingleChatRevokeHandler", "getFileTransferOperationListener.onInvalidFilesSelected", "");
        // Calls onDismiss at once, without showing anything to the user.
        feedback.onDismiss();
    }

    @Override
    public void onResizeWarningExceed(final long excess, final boolean retractable, @NonNull final MessageActionListener feedback) {
        UiLog.debug("SingleChatRevokeHandler", "getFileTransferOperationListener.onResizeWarningExceed", "");
        feedback.onDismiss();
    }

    @Override
    public void onResizeMaxExceeded(final long maxSize, @NonNull final DismissableAction feedback) {
        UnsupportedOperations.throwUnsupported("onResizeMaxExceeded. This operation should not occur in this context");
    }

    @Override
    public void onResizeOptionNeeded(@NonNull Set<Integer> imageSizes, @NonNull List<SizedTransformation.SizeCategory> scaleOptions, @NonNull CallbackListener2 feedback) {
        UnsupportedOperations.throwUnsupported("onResizeOptionNeeded. This operation should not occur in this context");
    }

    @Override
    public void setMessageActionListener(@NonNull final MessageActionListener feedback) {
        UiLog.debug("SingleChatRevokeHandler", "getFileTransferOperationListener.hasRemoteFiles", "");
        feedback.onDismiss();
    }

    @Override
    public void onPermissionResult(int type, @NonNull List<String> fileTypes, @NonNull DismissableAction feedback) {
        UiLog.debug("SingleChatRevokeHandler", "getFileTransferOperationListener.showNotWhitelistedTypeDialog", "");
        feedback.onDismiss();
    }

    @Override
    public void applyChatOptions(@NonNull ChatOptions options) {
        UnsupportedOperations.throwUnsupported("onSimSlotRequest. This operation should not occur in this context");
    }

    @Override
    public void onSingleSendComplete(@NonNull ComLibSendResult result, @NonNull final String description) {
        final ComLibSendResult sendResult = result;
        UiLog.debug("SingleChatRevokeHandler", "getFileTransferOperationListener.onSingleSendComplete", "sent result=" + sendResult);
        if (!(sendResult instanceof ComLibSendResult)) {
            return;
        }
        // Success means only that the result carries a non-null ftInfo; with a null ftInfo the
        // handler is still notified, with success false.
        final boolean success = sendResult.ftInfo != null;
        chatHandler.notifyRevokeResend(uri, historyId, success, session);
    }

    @Override
    public void onSizeOptionSelected(boolean result, @NonNull DismissableAction feedback) {
    }

    @Override
    public void onComplete(boolean result) {
        // Only logs the result; the handler learns of the outcome through onSingleSendComplete
        // alone.
        UiLog.debug("SingleChatRevokeHandler", "getFileTransferOperationListener.onOperationFinish", "result=" + result);
    }
}
