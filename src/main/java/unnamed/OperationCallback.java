package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Callback interface for asynchronous operations.
 */
public interface OperationCallback {

  /**
   * Reports the result of the operation.
   *
   * @param status the operation status
   * @param data   the result of the asynchronous operation
   */
  @WorkerThread
  void onResult(boolean status, @NonNull String data);
}
