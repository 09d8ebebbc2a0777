package unnamed;

import android.util.SparseArray;

import java.util.List;
import java.util.Objects;

/**
 * Responsible for handling the operations that need to be done when the CallbackListener invokes
 * its callback methods
 */
public class TransferFileOperationHandler implements CallbackListener2 {

  public final RecipientStateProcessor operation;

  public final String filePath;

  public final TransferFileListener listener;

  public TransferFileOperationHandler(RecipientStateProcessor operation, String filePath, TransferFileListener listener) {
    this.operation = operation;
    this.filePath = filePath;
    this.listener = listener;
  }

  /**
   * Ends the pending operation for this file first, then reports the operation as failed with a
   * cancel error.
   */
  @Override
  public void onCancel() {
    TransferStateStore store = operation.transferStateStore;
    ((TransferController.StateStore) store).endPendingOperation(filePath);
    ErrorFileOperationState error = ErrorFileOperationState.create(operation.operation,
        new RuntimeException("User canceled operation"));
    ((TransferController.StateStore) operation.transferStateStore).failOperation(error);
  }

  @Override
  public void onSizeSelected(SizedTransformation.SizeCategory selectedVariant) {
    // Returns whether the file was still pending; false means it already ended, so the selection
    // is ignored.
    boolean stillPending = ((TransferController.StateStore) operation.transferStateStore)
        .endPendingOperation(filePath);
    LogHelper6.log("endingPendingOperation stillPending=", stillPending, "TransferFileOperationHandler",
        "processRecipientState.onResizeOptionNeeded.onResizeOptionSelected");
    if (!stillPending) {
      return;
    }

    processResizeOptions(selectedVariant);
  }

  private void processResizeOptions(SizedTransformation.SizeCategory sizeCategory) {
    // The listener must be a ContactRestoreCallback whose owner, second and third are a
    // TimeWindow, a SparseArray and PreProcessorParams, or a ClassCastException is thrown.
    ContactRestoreCallback callback = (ContactRestoreCallback) listener;
    TimeWindow window = (TimeWindow) callback.owner;
    SparseArray entries = (SparseArray) callback.second;
    int position = callback.position;
    PreProcessorParams params = (PreProcessorParams) callback.third;
    UiLog.debug("PreProcessor", "processResizeOptions.onResizeOptionNeeded", "size=" + sizeCategory);
    // Throws NullPointerException if no FileSelectionHelper instance is available.
    Objects.requireNonNull(FileSelectionHelper.getInstance());
    List<ResizeItem> resizeItems = PreProcessor.createResizeItems(entries, position, sizeCategory);
    // The delay is set before the request is sent, so the request uses the smallest positive delay
    // among the resize items.
    window.delay = TimeWindow.minPositiveDelay(resizeItems);
    PreProcessor.sendResizeRequest(window, params.listener,
        new ResizeOptionsResult(params, entries, position, sizeCategory));
  }
}
