/*
 * Receives a category's store package list on a worker thread, either after an update or after a
 * refresh; the list may be null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface StickerPackCallback {
    @WorkerThread
    void onPackagesUpdated(String category, @Nullable List<StorePackage> packages);

    @WorkerThread
    void onPackagesRefreshed(String category, @Nullable List<StorePackage> packages);
}
