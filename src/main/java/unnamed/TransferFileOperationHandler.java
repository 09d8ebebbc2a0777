/*
 * Handles two outcomes for one file path. Both begin by ending the pending operation for filePath
 * in the shared transferStateStore. Cancelling then stores an error state that wraps the
 * operation. Choosing a size continues only when ending the operation returned true. It then
 * unpacks the listener's context, builds the compressible requests for that size, and hands off a
 * ResizeTask2.
 */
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

  @Override
  public void onCancel() {
    ContactRepository store = operation.transferStateStore;
    // The pending operation is ended before the error state is written.
    store.endPendingOperation(filePath);
    ErrorFileOperationState error = ErrorFileOperationState.wrapError(operation.operation,
        new RuntimeException("User canceled operation"));
    // The stored error carries a RuntimeException with a fixed cancel message.
    operation.transferStateStore.updateState(error);
  }

  @Override
  public void onSizeSelected(SizedTransformation.SizeCategory selectedVariant) {
    boolean stillPending = operation.transferStateStore
        .endPendingOperation(filePath);
    LogHelper.log("endingPendingOperation stillPending=", stillPending, "TransferFileOperationHandler",
        "processRecipientState.onResizeOptionNeeded.onResizeOptionSelected");
    // When endPendingOperation returns false, nothing is resized.
    if (!stillPending) {
      return;
    }

    processResizeOptions(selectedVariant);
  }

  private void processResizeOptions(SizedTransformation.SizeCategory sizeCategory) {
    // The listener must be a ContactRestoreCallback whose owner, first and second are a
    // TimeWindow, a SparseArray and PreProcessorParams, or a ClassCastException is thrown.
    ContactRestoreCallback callback = (ContactRestoreCallback) listener;
    TimeWindow window = (TimeWindow) callback.owner;
    SparseArray entries = (SparseArray) callback.first;
    int position = callback.cookie;
    PreProcessorParams params = (PreProcessorParams) callback.second;
    UiLog.debug("PreProcessor", "processResizeOptions.onResizeOptionNeeded", "size=" + sizeCategory);
    // Throws NullPointerException if no helper instance exists, even though the calls below are
    // static.
    Objects.requireNonNull(FileSelectionHelper.getInstance());
    // Selects, from the entries at this position, the requests that can be compressed to the
    // chosen size.
    List<SendRequest> resizeItems = FileSelectionHelper.getCompressableRequests(entries, position, sizeCategory);
    // The window's timestamp is set from these requests before the work is handed off.
    window.latestTimestamp = TimeWindow.minPositiveDelay(resizeItems);
    // The resize task receives the same params, entries, position and size that were used to build
    // the requests.
    FileSelectionHelper.proceedAfterSizeCheck(window, params.listener,
        new ResizeTask2(params, entries, position, sizeCategory));
  }
}
