/*
 * Callback receiving history entries split into added, removed and changed lists, declared to run
 * on a worker thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface ItemsChangeListener {
    @WorkerThread
    void onItemsChanged(@NonNull List<HistoryEntryParcel> added, @NonNull List<HistoryEntryParcel> removed, @NonNull List<HistoryEntryParcel> changed);
}
