/*
 * Gets catalog item lists on a worker thread when first loaded and on each update; id and list may
 * be null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface ChatbotListListener2
{
    @WorkerThread
    void onListLoaded(@Nullable String catalogId, @Nullable List<Identifiable> items);

    @WorkerThread
    void onListUpdated(@Nullable String catalogId, @Nullable List<Identifiable> items);
}
