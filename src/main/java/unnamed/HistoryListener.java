/*
 * Registry that keeps no history state. Counts and version are zero, and unread updates, resets
 * and deletes do nothing. Fetches report every requested id back through the callback as revoked,
 * and setCallback answers at once with a new HistorySelection. Group fetches tag each URI with a
 * HistoryID built from a fixed category value and the map key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryListener extends BaseRegistry {
    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void setCallback(@NonNull final URI history, @NonNull final UiCallbackDispatcher callbackRouter) {
        // The dispatcher is answered synchronously, before setCallback returns, with a freshly
        // built HistorySelection.
        callbackRouter.onRevokeInfoLoaded(new HistorySelection());
    }

    @Override
    public void setUnreadCount(final @NonNull URI history, final int count) {

    }

    @Override
    public void onHistoryReset(@NonNull final URI history) {
    }

    @Override
    public int getCount(@NonNull final URI history) {
        return 0;
    }

    @Override
    public void fetchHistory(@NonNull final URI history,
                             @NonNull final List<HistoryID> topIDs,
                             @NonNull final List<HistoryID> bottomIDs,
                             @NonNull final List<HistoryID> suggestionsIDs,
                             final boolean isFetchMore,
                             @Nullable final ConversationInfo callback) {
        // With no callback there is nobody to report to, so nothing is collected.
        if (callback == null) {
            return;
        }

        // IDs are reported in the order top, bottom, suggestions; an ID that appears in more than
        // one list is reported once per list, so the same ID in top and bottom gives two calls.
        List<HistoryID> historyIDsToFetch = new ArrayList<>();
        historyIDsToFetch.addAll(topIDs);
        historyIDsToFetch.addAll(bottomIDs);
        historyIDsToFetch.addAll(suggestionsIDs);

        for (HistoryID historyID : historyIDsToFetch) {
            // A one-to-one history has no member URI, so null is passed; the final flag is always
            // false.
            callback.onEntryRevoked(history, null, historyID, false);
        }
    }

    @Override
    public void fetchGroupHistory(@NonNull final URI groupHistory,
                                  @NonNull final Map<Integer, List<URI>> topIDs,
                                  @NonNull final Map<Integer, List<URI>> bottomIDs,
                                  @NonNull final Map<Integer, List<URI>> suggestionsIDs,
                                  final boolean isFetchMore,
                                  @Nullable final ConversationInfo callback) {
        if (callback == null) {
            return;
        }

        // Each map key is a type, and every URI in its list gets one onEntryRevoked call with
        // HistoryID(1, type) here, 2 for bottom and 16384 for suggestions. For example, topIDs {5:
        // [a, b]} yields two calls that share HistoryID(1, 5).
        for (Integer type : topIDs.keySet()) {
            List<URI> uris = topIDs.get(type);
            HistoryID historyID = new HistoryID(1, type);
            for (URI uri : uris) {
                callback.onEntryRevoked(groupHistory, uri, historyID, false);
            }
        }
        for (Integer type : bottomIDs.keySet()) {
            List<URI> uris = bottomIDs.get(type);
            HistoryID historyID = new HistoryID(2, type);
            for (URI uri : uris) {
                callback.onEntryRevoked(groupHistory, uri, historyID, false);
            }
        }
        for (Integer type : suggestionsIDs.keySet()) {
            List<URI> uris = suggestionsIDs.get(type);
            HistoryID historyID = new HistoryID(16384, type);
            for (URI uri : uris) {
                callback.onEntryRevoked(groupHistory, uri, historyID, false);
            }
        }
    }

    @Override
    public void deleteHistory(@NonNull final URI history,
                              @NonNull final List<HistoryID> topIDs,
                              @NonNull final List<HistoryID> bottomIDs,
                              @NonNull final List<HistoryID> suggestionsIDs,
                              @Nullable final ConversationInfo callback) {

    }

    @Override
    public void setSettings(@NonNull final URI history, @NonNull final CallbackRouter callback) {
        // Answers with newly built, empty revoke entries and reads no stored state.
        callback.processRevoke(new RevokeEntries());
    }
}
