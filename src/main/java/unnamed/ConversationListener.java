/*
 * Callbacks for call start and call state changes, both marked to be called on a worker thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface ConversationListener {
    @WorkerThread
    void onCallStarted(@NonNull Identifiable listener);

    @WorkerThread
    void onCallStateChanged(boolean emptyState,
                            @NonNull Identifiable listener);
}
