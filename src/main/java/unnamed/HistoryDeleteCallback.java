/*
 * Receives the result of a history deletion and reacts according to a mode fixed at construction.
 * In mode 2 it logs the result and, on success, reloads the chat fragment's messages on the UI
 * thread. In every other mode it fetches the singleton on success and then passes the result to
 * the wrapped callback when one was given. The default branch also logs the history id first.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Objects;

public final class HistoryDeleteCallback implements HistoryAPI.DeleteHistoryCallback {
    public final HistoryAPI.DeleteHistoryCallback callback;
    public final int mode;
    public final HistoryID historyId;
    // The chat whose history is deleted (mode 2), null in the other modes.
    public final BaseChatFragment fragment;

    /**
     * Meant for modes other than 2: fragment is left null here, and the mode-2 branch dereferences
     * it.
     */
    public HistoryDeleteCallback(HistoryID historyId, URI uri, HistoryAPI.DeleteHistoryCallback callback, int mode) {
        super();
        this.mode = mode;
        this.historyId = historyId;
        this.callback = callback;
        this.fragment = null;
    }

    /**
     * Mode 2: the chat's own history is deleted (ImageLoadListener.onDeleteConfirmed); once it
     * is, the chat reloads its messages.
     */
    public HistoryDeleteCallback(BaseChatFragment fragment) {
        super();
        this.mode = 2;
        this.historyId = null;
        this.callback = null;
        this.fragment = fragment;
    }

    @Override
    public final void onDeleteHistory(boolean status) {
        // Mode 0 and the default branch differ only in the log line the default branch writes
        // first. In both, a null wrapped callback means the result goes nowhere further.
        switch (this.mode) {
            case 0: {
                // Only a successful delete fetches the singleton, and requireNonNull throws if
                // getInstance returned null.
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
            case 2: {
                UiLog.debug(this.fragment.logTag, "deleteHistory", "delete chat history success=" + status);
                if (status) {
                    // The reload is posted through runOnUiThread so it runs on the UI thread
                    // whichever thread delivers the result. A failed delete leaves the shown
                    // messages as they are.
                    this.fragment.runOnUiThread(this.fragment::reloadMessages);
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
