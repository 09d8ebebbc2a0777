/*
 * Chat view callbacks used when a location is sent by MMS, where no user can answer prompts.
 * Prompts that carry a DismissableAction or MessageActionListener are dismissed at once. Send and
 * completion results only go to the debug log. Chat options, action listeners and resize choices
 * are passed to UnsupportedOperations.throwUnsupported.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Set;

/**
 * File transfer operation listener for MMS sends: logs the results and rejects
 * operations that do not apply here.
 */
public class MmsFileTransferListener implements ChatViewCallbacks {

    @Override public void applyChatOptions(@NonNull ChatOptions option) {
        // Hands this call to UnsupportedOperations.throwUnsupported with a fixed message.
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    @Override public void onResizeMaxExceeded(long fileSize, @NonNull DismissableAction action) {
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    /**
     * Dismisses at once so the pending action does not wait on a dialog; the log label says
     * onInvalidFilesSelected, not this method's name.
     */
    @Override public void showDismissableAction(@NonNull DismissableAction action) {
        UiLog.debug("LocationUtils", "getMmsFileTransferOperationListener" + ".onInvalidFilesSelected", "");
        action.onDismiss();
    }

    @Override public void setMessageActionListener(@NonNull MessageActionListener actionListener) {
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }

    @Override public void onSingleSendComplete(@NonNull ComLibSendResult result, @NonNull String record) {
        UiLog.debug("LocationUtils", "getMmsFileTransferOperationListener" +
                ".onSingleSendComplete", "sent mms result=" + result);
    }

    /**
     * The log label says onOperationFinish, so search logs for that name rather than onComplete.
     */
    @Override public void onComplete(boolean sent) {
        UiLog.debug("LocationUtils", "getMmsFileTransferOperationListener.onOperationFinish", "sent mms success=" + sent);
    }

    /**
     * flags and reasons are ignored; the action is dismissed as if the user declined.
     */
    @Override public void onPermissionResult(int flags, @NonNull List<String> reasons, @NonNull DismissableAction action) {
        UiLog.debug("LocationUtils", "getMmsFileTransferOperationListener" + ".showNotWhitelistedTypeDialog", "");
        action.onDismiss();
    }

    /**
     * totalSize and keepOnDevice are ignored; the listener is dismissed without any resize.
     */
    @Override public void onResizeWarningExceed(long totalSize, boolean keepOnDevice, @NonNull MessageActionListener actionListener) {
        UiLog.debug("LocationUtils", "getMmsFileTransferOperationListener.onResizeWarningExceed", "");
        actionListener.onDismiss();
    }

    /**
     * Does nothing, so the given action is neither dismissed nor run here.
     */
    @Override public void onSizeOptionSelected(boolean success, @NonNull DismissableAction action) {

    }

    @Override public void onResizeOptionNeeded(@NonNull Set<Integer> selected, @NonNull List<SizedTransformation.SizeCategory> options, @NonNull CallbackListener2 callback) {
        UnsupportedOperations.throwUnsupported("This operation should not occur in this context");
    }
}
