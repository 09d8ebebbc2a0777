/*
 * Adapts file-permission outcomes to a repository of operation states, building each new state
 * from the stored dialog state. Errors and cancellation become error states that wrap the dialog.
 * Granted files become a new processed state that carries the dialog's model. Remote-file and
 * progress events go to that model's listener instead of the repository, and the not-whitelisted
 * case throws at once.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Every outcome is sent to callback as an operation state.
 */
public class PermissionCallbackAdapter implements FileOperationCallback {
   /**
    * Supplies the type, title, label and model for every state this adapter builds.
    */
   public final UriProcessedOperationState2 dialog;
   public final ContactRepository callback;

   /**
    * The handler argument is not stored.
    */
   public PermissionCallbackAdapter(OperationStateHandler handler, UriProcessedOperationState2 dialog, ContactRepository callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public void onError(Exception exception) {
      this.callback.updateState(ErrorFileOperationState.wrapError(this.dialog, exception));
   }

   @Override
   public void onNotWhitelistedTypes(int requestCode, @NonNull List<String> notWhitelistedUris, @NonNull DismissableAction callback) {
      // Any call to this method ends in the thrown unsupported-operation exception, and the
      // callback is never invoked.
      UnsupportedOperations.throwUnsupported("showNotWhitelistedTypeDialog are not available!");
   }

   @Override
   public void onFilesReady(@NonNull List<AssetData> uriAssets) {
      BaseItem old = this.dialog;
      // The replacement state reuses the old type, title and label with the granted assets. The
      // model is copied on the next line because the constructor does not take it.
      BaseItem _dialog = new UriProcessedOperationState(old.type, old.title, uriAssets, old.label);
      _dialog.model = (GetFileListener)old.model;
      this.callback.updateState(_dialog);
   }

   /**
    * The retry and dismiss choices of the model's dialog are passed on to the remote-files
    * callback.
    */
   @Override
   public void onRemoteFiles(@NonNull RemoteFilesCallback operationCallback) {
      ((GetFileListener) this.dialog.model).onEvent(new MessageActionListener(){

         @Override
         public void onRetry() {
            // As in TransferFileHandler: retry is the dialog's negative choice, dismiss its positive one.
            operationCallback.onNegative();
         }

         @Override
         public void onDismiss() {
            operationCallback.onPositive();
         }

         @Override
         public void onCancel() {
         }

      });
   }

   /**
    * Shows or hides progress through the model, and passes it an action that can stop the running
    * operation.
    */
   @Override
   public void onProcessing(boolean show, @NonNull CallbackDispatcher result) {
      ((GetFileListener) this.dialog.model).onStateChanged(show, new DismissableAction() {

         @Override
         public void onDismiss() {
            // The dispatcher's target is taken as the operation name; it must be a String or the
            // cast fails.
            String op = (String)result.getTarget();
            if (FileProcessor.isOperationRunning(op)) {
               // The flag is set to false only for an operation marked as running, so an unknown
               // name adds no entry.
               FileProcessor.runningOperations.put(op, false);
            }
         }

         @Override
         public int hashCode() {
            // The hash comes from the dialog's model, so actions made for the same model hash
            // alike.
            return PermissionCallbackAdapter.this.dialog.model.hashCode();
         }

         @Override
         public void onCancel() {
         }

      });
   }

   @Override
   public void onCancel() {
      ContactRepository contactRepository = this.callback;
      UriProcessedOperationState2 uriProcessedOperationState2 = this.dialog;
      RuntimeException runtimeException = new RuntimeException("User canceled the operation");
      // A cancel is reported as an error state, so callers handle it the same way as a failure.
      contactRepository.updateState(ErrorFileOperationState.wrapError(uriProcessedOperationState2, runtimeException));
   }
}
