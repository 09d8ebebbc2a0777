/*
 * Worker-thread callbacks reporting store packages updated or removed for an id and name; the
 * package list may be null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface ListCallback {

    @WorkerThread
    void onItemsUpdated(final String id, final String name, @Nullable final List<StorePackage> packages);
                        
    @WorkerThread
    void onItemsRemoved(final String id, final String name, @Nullable final List<StorePackage> packages);
}
