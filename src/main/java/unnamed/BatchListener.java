package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

/**
 * Contract for a class interested to listen for transfer items batches ready to be processed.
 */
public interface BatchListener {

  /**
   * Callback method triggered when a batch {@link List} of items is ready.
   *
   * @param id              generated identifier towards this batch.
   * @param fileTransfers   a {@link List} of {@link TransferItem} instances ready to be processed.
   * @param isTransferBatch if the provide batch is a transfer items group or not.
   */
  @WorkerThread
  void onBatchReady(@NonNull String id,
                    @NonNull List<? extends TransferItem> fileTransfers,
                    boolean isTransferBatch);
}
