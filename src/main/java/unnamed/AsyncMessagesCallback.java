/*
 * Callback that receives a loaded list of prioritized chats on a worker thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface AsyncMessagesCallback {
    @WorkerThread
    void onMessagesLoaded(@NonNull String str, int i, int i2, @NonNull List<PrioritizedChat> list);
}
