/*
 * Extends BaseListener with three worker-thread callbacks: action events, updated item lists, and
 * loading state changes with their messages state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface GetFileListener extends BaseListener {

    @WorkerThread
    void onEvent(@NonNull MessageActionListener event);

    @WorkerThread
    void onItemsUpdated(boolean isStatusUpdated, @NonNull List<SimpleResourceObject> elements);

    @WorkerThread
    void onStateChanged(boolean isLoading, @NonNull DismissableAction messagesState);
}
