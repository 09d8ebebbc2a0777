package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/**
 * Told what became of the entries of a revoke request (HistoryStore.fetchHistory /
 * fetchGroupHistory / deleteHistory, the revoke managers' observers).
 */
public interface ConversationInfo {

    /**
     * The entry was revoked (success) or could not be; for a single chat this comes once the
     * revoked entry has left the history.
     */
    void onEntryRevoked(@NonNull URI chatUri, @Nullable URI participantUri, @NonNull HistoryID historyId, boolean success);

    /** The revoked entry was sent again by the fallback (to the participant, or to the chat when null). */
    void onEntryResent(@NonNull URI chatUri, @Nullable URI participantUri, @NonNull HistoryID historyId, boolean success);

    /** The engine answered the revoke request of the entry. */
    void onEntryRevokeChanged(@NonNull URI chatUri, @Nullable URI participantUri, @NonNull HistoryID historyId, boolean success);
}
