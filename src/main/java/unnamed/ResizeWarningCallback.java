/*
 * Reacts to the three outcomes of a resize-warning prompt for one pending transfer operation.
 * Retry and dismiss end the pending operation, then call the listener's onStart or onStop only
 * when endPendingOperation returns true. Cancel ends the operation and stores an error state.
 */
package unnamed;

public class ResizeWarningCallback implements MessageActionListener {
    public final RecipientStateProcessor owner;
    public final String operationId;
    public final SizeCheckCallback listener;

    public ResizeWarningCallback(RecipientStateProcessor owner, String operationId, SizeCheckCallback listener) {
        this.owner = owner;
        this.operationId = operationId;
        this.listener = listener;
    }

    @Override
    public void onRetry() {
        boolean stillPending = owner.transferStateStore.endPendingOperation(operationId);
        UiLog.debug("TransferFileOperationHandler", "processRecipientState.onResizeWarningExceed.onNegativeActionSelected", "onResizeWarningExceed. negative endingPendingOperation stillPending=" + stillPending);
        // When endPendingOperation returns false, the listener is skipped.
        if (!stillPending) {
            return;
        }
        listener.onStart();
    }

    @Override
    public void onDismiss() {
        final boolean stillPending = owner.transferStateStore.endPendingOperation(operationId);
        UiLog.debug("TransferFileOperationHandler", "processRecipientState.onResizeWarningExceed.onPositiveActionSelected", "onResizeWarningExceed. positive endingPendingOperation stillPending=" + stillPending);
        if (!stillPending) {
            return;
        }
        listener.onStop();
    }

    @Override
    public void onCancel() {
        owner.transferStateStore.endPendingOperation(operationId);
        // Cancel ignores the result of endPendingOperation and always records an error state that
        // wraps a RuntimeException around owner.operation.
        owner.transferStateStore.updateState(ErrorFileOperationState.wrapError(owner.operation, new RuntimeException("User canceled operation")));
    }
}
