package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Objects;

public final class HistoryDeleteCallback implements HistoryAPI.DeleteHistoryCallback {
    public final HistoryAPI.DeleteHistoryCallback callback;
    public final int mode;
    public final HistoryID historyId;

    /**
     * Wraps a delete callback, adding handling of its own before the result is passed on.
     */
    public HistoryDeleteCallback(HistoryID historyId, URI uri, HistoryAPI.DeleteHistoryCallback callback, int mode) {
        super();
        this.mode = mode;
        this.historyId = historyId;
        this.callback = callback;
    }

    @Override
    public final void onDeleteHistory(boolean status) {
        // Mode 0 writes no debug line; any other mode logs the entry and the result first. Both
        // modes then handle a successful delete the same way.
        switch (this.mode) {
            case 0: {
                if (status) {
                    LazySingleton singleton = LazySingleton.getInstance();
                    CollectionUtils2.singletonArrayList(this.historyId);
                    Objects.requireNonNull(singleton);
                }
                // The wrapped callback is optional and gets the same status after the local
                // handling.
                if (this.callback != null) {
                    this.callback.onDeleteHistory(status);
                    return;
                }
                return;
            }
            default: {

                UiLog.debug("SingleChatRevokeHandler", "deleteEntry.deleteEntryId", "delete entry=" + ToStringUtils.describeHistoryId(this.historyId) + " success=" + status);
                if (status) {
                    LazySingleton singleton = LazySingleton.getInstance();
                    CollectionUtils2.singletonArrayList(this.historyId);
                    Objects.requireNonNull(singleton);
                }
                if (this.callback != null) {
                    this.callback.onDeleteHistory(status);
                    return;
                }
                return;
            }
        }
    }
}
