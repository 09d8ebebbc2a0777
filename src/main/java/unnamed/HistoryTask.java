/*
 * Sends the result of a revoke on a single chat entry to the handler's revoke manager and, when
 * given, to the conversation. mode picks the notice: 0 reports that the revoke state changed, and
 * any other value reports the entry as revoked. The handler's callback must be a
 * RevokeWithFallbackManagerImpl, because it is cast to that type before use.
 */
package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

public final class HistoryTask implements Runnable {

    public final SingleChatRevokeHandler handler;
    public final URI uri;
    public final HistoryEntry entry;
    public final boolean notifyOnly;
    public final ConversationInfo conversationInfo;
    public final int mode;

    public HistoryTask(SingleChatRevokeHandler singleChatRevokeHandler, URI uri, HistoryEntry historyEntry, boolean notifyOnly, ConversationInfo chatConversationInfo, int mode) {
        this.mode = mode;
        this.handler = singleChatRevokeHandler;
        this.uri = uri;
        this.entry = historyEntry;
        this.notifyOnly = notifyOnly;
        this.conversationInfo = chatConversationInfo;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Each mode other than 0 lands here. Both receivers get the same URI, history id and
            // notifyOnly flag, with null passed as the second argument.
            default: {
                SingleChatRevokeHandler singleChatRevokeHandler = this.handler;
                URI uri = this.uri;
                HistoryEntry historyEntry = this.entry;
                boolean notifyOnly = this.notifyOnly;
                ConversationInfo conversationInfo = this.conversationInfo;
                RevokeWithFallbackManager revokeCallback = singleChatRevokeHandler.callback;
                HistoryID historyId = historyEntry.getHistoryId();
                RevokeWithFallbackManagerImpl revokeWithFallbackManagerImpl = (RevokeWithFallbackManagerImpl) revokeCallback;
                revokeWithFallbackManagerImpl.notifyEntryRevoked(uri, null, historyId, notifyOnly);
                // conversationInfo is optional; when it is null, only the manager is told.
                if (conversationInfo != null) {
                    conversationInfo.onEntryRevoked(uri, null, historyEntry.getHistoryId(), notifyOnly);
                    return;
                }
                return;
            }
            // Same order as the default branch, but it calls the revoke-changed methods instead of
            // the revoked ones.
            case 0: {
                SingleChatRevokeHandler singleChatRevokeHandler = this.handler;
                URI uri = this.uri;
                HistoryEntry historyEntry = this.entry;
                boolean notifyOnly = this.notifyOnly;
                ConversationInfo conversationInfo = this.conversationInfo;
                RevokeWithFallbackManager revokeCallback = singleChatRevokeHandler.callback;
                HistoryID historyId = historyEntry.getHistoryId();
                RevokeWithFallbackManagerImpl revokeWithFallbackManagerImpl = (RevokeWithFallbackManagerImpl) revokeCallback;
                revokeWithFallbackManagerImpl.notifyEntryRevokeChanged(uri, null, historyId, notifyOnly);
                if (conversationInfo != null) {
                    conversationInfo.onEntryRevokeChanged(uri, null, historyEntry.getHistoryId(), notifyOnly);
                    return;
                }
                return;
            }
        }
    }
}
