package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;

/**
 * The single-entry actions of a chat's media list: each acts on the one selected entry.
 */
public interface ChatEntryActionsListener {
    void doCopyTextAction(@NonNull HistoryID entryId);

    void doSendAsSmsAction(@NonNull HistoryID entryId);

    void doShowMessageInfoAction(@NonNull HistoryID entryId);
}
