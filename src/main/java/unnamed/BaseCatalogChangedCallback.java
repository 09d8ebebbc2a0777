package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * Callback that receives a result on a worker thread.
 */
public interface BaseCatalogChangedCallback {

  /**
   * Processes the result.
   *
   * @param stickerLists the {@link StickerLists} result, may be null
   */
  @WorkerThread
  void onResult(@Nullable StickerLists stickerLists);
}
