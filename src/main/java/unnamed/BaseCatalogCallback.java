package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * Receives the result of a base catalog request (CatalogOperation).
 */
public interface BaseCatalogCallback {

    /**
     * @param rawContent the catalog as the server sent it, saved by the cache
     */
    @WorkerThread
    void onBaseCatalogOperationFinished(boolean success, @Nullable StickerLists result,
                                        @Nullable byte[] rawContent, boolean isUserAction);
}
