/*
 * Turns registry callbacks into revoke requests. Single-chat ids go to the conversation API one by
 * one, and group messages, files and locations go to the broadcast API per message type. The
 * remaining callbacks do nothing or return fixed values: count 0 and version 1.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listener delegating revoke to WCL
 */
public class EntryRevokeListener extends BaseRegistry {

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCallback(@NonNull URI uri, @NonNull UiCallbackDispatcher callback) {
        // Hands the callback a new empty selection at once instead of loading anything for the
        // URI.
        HistorySelection history = new HistorySelection();
        callback.onRevokeInfoLoaded(history);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteHistory(@NonNull URI uri, @NonNull List<HistoryID> deletedMessages,
                              @NonNull List<HistoryID> archivedMessages, @NonNull List<HistoryID> pinnedMessages,
                              @Nullable ConversationInfo info) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fetchHistory(@NonNull URI uri, @NonNull List<HistoryID> deletedMessages,
                             @NonNull List<HistoryID> archivedMessages, @NonNull List<HistoryID> pinnedMessages,
                             boolean allMessages, @Nullable ConversationInfo info) {
        // With no conversation info, nothing is revoked.
        if (info == null) {
            return;
        }
        // The ids are merged in the order deleted, archived, pinned. An id that appears in two
        // lists is revoked twice.
        ArrayList<HistoryID> historyIDS = new ArrayList<>();
        historyIDS.addAll(deletedMessages);
        historyIDS.addAll(archivedMessages);
        historyIDS.addAll(pinnedMessages);
        for (HistoryID id : historyIDS) {
            // Sends one revoke per id, each with its own callback that carries the info, URI, id
            // and allMessages flag.
            COMLibApp.comLibInstance().apis().conversation().revokeEntry(new ChatOperationCallback(this, info, uri, id, allMessages), new EntryId(id));
        }
    }

    @Override
    public void fetchGroupHistory(@NonNull URI uri, @NonNull Map<Integer, List<URI>> messages, @NonNull Map<Integer,
            List<URI>> files, @NonNull Map<Integer, List<URI>> locations, boolean allMessages, @Nullable ConversationInfo conversationInfo) {
        // With null info, all three maps are skipped.
        if (conversationInfo != null) {
            for (Integer messageType : messages.keySet()) {
                for (URI messageUri : messages.get(messageType)) {
                    BroadcastApiProvider.getBroadcastApi().revokeMessage(
                            new RevokeMessageCallback(messageType, allMessages, conversationInfo, uri, messageUri,
                                    0),
                            messageType, messageUri);
                }
            }

            for (Integer messageType : files.keySet()) {
                for (URI fileUri : files.get(messageType)) {
                    BroadcastApiProvider.getBroadcastApi().revokeFile(
                            new RevokeMessageCallback(messageType, allMessages, conversationInfo, uri, fileUri,
                                    1),
                            messageType, fileUri);
                }
            }

            for (Integer messageType : locations.keySet()) {
                for (URI locationUri : locations.get(messageType)) {
                    BroadcastApiProvider.getBroadcastApi().revokeLocation(
                            new RevokeMessageCallback(messageType, allMessages, conversationInfo, uri, locationUri,
                                    2),
                            messageType, locationUri);
                }
            }
        }
    }

    @Override
    public void setUnreadCount(@NonNull URI uri, int unreadCount) {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSettings(@NonNull URI uri, @NonNull CallbackRouter router) {
        // Gives the router a fresh RevokeEntries on each call.
        router.processRevoke(new RevokeEntries());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHistoryReset(@NonNull URI uri) {
        // do nothing
    }

    @Override
    public void clearAll() {
        // Adds nothing to the base reset.
        super.clearAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount(@NonNull URI uri) {
        // Always reports zero entries, whatever the URI.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getVersion() {
        return 1;
    }
}
