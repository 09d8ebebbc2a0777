/*
 * Handles two user prompts raised while sending files to a recipient: invalid files being
 * selected, and a resize limit being exceeded. Both handlers first register the operation as
 * pending in the store under its title, then show a dismissable prompt through the operation's
 * model. Dismissing ends the pending entry and runs the supplied action only when the store
 * reports it was still pending; cancelling ends it and records an error state for the operation.
 */
package unnamed;

import androidx.annotation.NonNull;

public class RecipientStateProcessor
        implements RecipientStateListener
{
    public final RecipientOperationState operation;
    public final ContactRepository transferStateStore;
    
    public RecipientStateProcessor(FileTransferOperationHandler fileTransferHandler,
                                   RecipientOperationState recipientOperation,
                                   ContactRepository transferStore)
    {
        this.operation = recipientOperation;
        this.transferStateStore = transferStore;
    }
    
    public void handleInvalidFilesSelected(@NonNull final InvalidFilesAction action)
    {
        final String title = this.operation.title;
        
        // Registration comes before the prompt so that either callback finds an entry to end under
        // the same title.
        this.transferStateStore.startPendingOperation(title, this.operation);
        this.operation.model.showDismissableAction(new DismissableAction()
        {
            @Override
            public void onDismiss()
            {
                boolean stillPending;
                
                stillPending = transferStateStore.endPendingOperation(title);
                LogHelper.log( "onInvalidFilesSelected. endingPendingOperation stillPending=",
                                stillPending, 
                               "TransferFileOperationHandler",
                               "processRecipientState.onInvalidFilesSelected.onActionSelected");
                
                // A false result means the store no longer held the entry, so the action is not
                // run.
                if (!stillPending) return;
                
                action.execute();
            }
            
            @Override
            public void onCancel()
            {
                transferStateStore.endPendingOperation(title);
                // Cancelling is recorded as a failure: the operation is wrapped with a
                // RuntimeException carrying the cancel message and stored as its new state.
                ErrorFileOperationState error = ErrorFileOperationState.wrapError(operation, 
                                                                                  new RuntimeException("User canceled operation"));
                
                transferStateStore.updateState(error);
            }
        });
    }
    
    /**
     * Follows the same pending-entry steps as handleInvalidFilesSelected, but the prompt goes
     * through onResizeMaxExceeded with maxSize passed on.
     */
    public void handleResizeMaxExceeded(long maxSize, @NonNull final InvalidFilesAction action)
    {
        final String title = this.operation.title;
        
        this.transferStateStore.startPendingOperation(title,
                                  this.operation);
        this.operation.model.onResizeMaxExceeded(maxSize,
                            new DismissableAction()
        {
            @Override
            public void onDismiss()
            {
                boolean stillPending;
                
                stillPending = transferStateStore.endPendingOperation(title);
                
                LogHelper.log( "onResizeMaxExceeded. endingPendingOperation stillPending=", 
                                stillPending,
                               "TransferFileOperationHandler",
                               "processRecipientState.onResizeMaxExceeded.onActionSelected");
                
                if (!stillPending) return;
                
                action.execute();
            }
            
            @Override
            public void onCancel()
            {
                transferStateStore.endPendingOperation(title);
                
                ErrorFileOperationState error = ErrorFileOperationState.wrapError(operation, 
                                                                                  new RuntimeException("User canceled operation"));
                
                transferStateStore.updateState(error);
            }
        });
    }
}
