/*
 * Listener told of contacts added to or removed from a named source; both calls are annotated for
 * worker threads, and the key list may be null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface ContactUpdateListener {
    @WorkerThread
    void onContactsAdded(String source, @Nullable List<StorePackage> keys);

    @WorkerThread
    void onContactsRemoved(String source, @Nullable List<StorePackage> keys);
}
