package unnamed;

import com.dortatra.wcl.api.HistoryAPI;

/**
 * The delete of an audio file entry that the media player holds (EntryController
 * .deleteHistoryIdChecked): once the entry is gone the player stops, then the caller's callback
 * gets the result.
 */
public final class EntryDeleteCallback implements HistoryAPI.DeleteHistoryCallback {
    public final EntryController controller;
    public final HistoryAPI.DeleteHistoryCallback callback;

    public EntryDeleteCallback(EntryController controller, HistoryAPI.DeleteHistoryCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onDeleteHistory(boolean success) {
        UiLog.debug("EntryController", "deleteHistory.onDeleteHistory", "success=" + success);
        // A failed delete leaves the file, so the playback goes on.
        if (success) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudio();
        }
        callback.onDeleteHistory(success);
    }
}
