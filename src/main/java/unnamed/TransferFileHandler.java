/*
 * Turns the callbacks of one file operation into state changes on a ContactRepository. Errors and
 * cancellation become wrapped error states, and ready files become a RecipientRequest built from
 * the operation's fields. The non-whitelisted-types and remote-files callbacks first register the
 * operation as pending under its title. They then prompt through the operation's model and end the
 * pending entry when the user answers. The processing callback passes a size choice to the model
 * and, on dismiss, sets the dispatcher's running operation to false.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class TransferFileHandler implements FileOperationCallback {
    public final UriProcessedOperationState2 operation;
    public final ContactRepository callback;

    public TransferFileHandler(FileTransferOperationHandler handler, UriProcessedOperationState2 operation, ContactRepository callback) {
        this.operation = operation;
        this.callback = callback;
    }

    @Override
    public void onError(final Exception exception) {
        this.callback.updateState(ErrorFileOperationState.wrapError(this.operation, exception));
    }

    @Override
    public void onNotWhitelistedTypes(final int n, @NonNull final List<String> list, @NonNull final DismissableAction dismissableAction) {
        // The title is read once and used as the key for both starting and ending the pending
        // operation, so the two calls match.
        final String title = this.operation.title;
        this.callback.startPendingOperation(title, this.operation);
        ((ChatViewCallbacks) this.operation.model).onPermissionResult(n, list, new DismissableAction() {
            @Override
            public void onCancel() {
                // Cancel ends the pending entry and passes the cancel on, whatever
                // endPendingOperation returns.
                callback.endPendingOperation(title);
                dismissableAction.onCancel();
            }

            @Override
            public void onDismiss() {
                // On dismiss, the outer action is told only when endPendingOperation returns true.
                // A false result stops here.
                final boolean endingPendingOperation = callback.endPendingOperation(title);
                LogHelper.log("endingPendingOperation stillPending=", endingPendingOperation, "TransferFileOperationHandler", "processUriProcessedState.showNotWhitelistedTypeDialog.onActionSelected");
                if (!endingPendingOperation) {
                    return;
                }
                dismissableAction.onDismiss();
            }
        });
    }

    @Override
    public void onFilesReady(@NonNull final List<AssetData> list) {
        // The request copies the operation's fields and adds the ready file list. The model is set
        // separately because the constructor does not take it.
        final RecipientRequest state = new RecipientRequest(this.operation.type, this.operation.title, this.operation.fileProcessType, this.operation.predefinedSlotId, this.operation.predefinedTech, this.operation.recipientUris, list, this.operation.promptUserFlag, this.operation.label);
        state.model = (ChatViewCallbacks) this.operation.model;
        this.callback.updateState(state);
    }

    @Override
    public void onRemoteFiles(@NonNull final RemoteFilesCallback remoteFilesCallback) {
        final String title = this.operation.title;
        this.callback.startPendingOperation(title, this.operation);
        this.operation.model.setMessageActionListener(new MessageActionListener() {
            @Override
            public void onCancel() {
                callback.endPendingOperation(title);
                // Cancelling the remote-files prompt ends the pending entry and reports the same
                // canceled-operation error that onCancel reports.
                callback.updateState(ErrorFileOperationState.wrapError(operation, new RuntimeException("User canceled the operation")));
            }

            @Override
            public void onDismiss() {
                final boolean endingPendingOperation = callback.endPendingOperation(title);
                LogHelper.log("hasRemoteFiles. positive endingPendingOperation stillPending=", endingPendingOperation, "TransferFileOperationHandler", "processUriProcessedState.hasRemoteFiles.onPositiveActionSelected");
                if (!endingPendingOperation) {
                    return;
                }
                // Like the other answers, the positive one reaches remoteFilesCallback only if
                // endPendingOperation returned true.
                remoteFilesCallback.onPositive();
            }

            @Override
            public void onRetry() {
                final boolean endingPendingOperation = callback.endPendingOperation(title);
                LogHelper.log("hasRemoteFiles. negative endingPendingOperation stillPending=", endingPendingOperation, "TransferFileOperationHandler", "processUriProcessedState.hasRemoteFiles.onNegativeActionSelected");
                if (!endingPendingOperation) {
                    return;
                }
                // onRetry maps to the negative choice on the remote-files callback.
                remoteFilesCallback.onNegative();
            }
        });
    }

    @Override
    public void onProcessing(final boolean b, @NonNull final CallbackDispatcher callbackDispatcher) {
        this.operation.model.onSizeOptionSelected(b, new DismissableAction() {
            @Override
            public void onDismiss() {
                // The dispatcher's target is cast to String and used as the key into
                // FileProcessor's running operations. A running entry is set to FALSE, not
                // removed.
                final String s = (String) callbackDispatcher.getTarget();
                if (FileProcessor.isOperationRunning(s)) {
                    FileProcessor.runningOperations.put(s, Boolean.FALSE);
                }
            }

            @Override
            public int hashCode() {
                // The hash is delegated to the model, so two such actions created for the same
                // model hash alike.
                return operation.model.hashCode();
            }

            @Override
            public void onCancel() {}
        });
    }

    @Override
    public void onCancel() {
        this.callback.updateState(ErrorFileOperationState.wrapError(this.operation, new RuntimeException("User canceled the operation")));
    }
}
