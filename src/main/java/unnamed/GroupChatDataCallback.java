package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Data listener.
 */
public interface GroupChatDataCallback {

    /**
     * Called after the data has been loaded; should not be run in the UI thread.
     */
    @WorkerThread
    void onDataLoaded(@NonNull WmcGroupChatParticipant participant);

    /**
     * Called when the data has changed, with the data as a parameter.
     */
    void onDataChanged(GroupChatInfoWrapper groupChatInfo);
}
