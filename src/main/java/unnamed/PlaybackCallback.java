package unnamed;

import androidx.annotation.NonNull;

/**
 * Controls a chat list (ChatListFragment.chatListLoader): its parameters, its listener, and the
 * loads of entries.
 */
public interface PlaybackCallback {

    /**
     * Sets the parameters of the list (list mode and filters).
     */
    void attachSource(@NonNull ChatListControllerParams params);

    /**
     * Stops sending updates to the listener.
     */
    void pause();

    /**
     * Loads count entries from offset (count -1 loads them all) and hands them to the callback.
     */
    void onProgress(int count, int offset, @NonNull ChatListLoadedListener callback);

    /**
     * Drops the entries and loads the whole list again.
     */
    void release();

    /**
     * Sets the listener that receives the entry changes of the list.
     */
    void setListener(@NonNull ChatEntryListener listener);

}
