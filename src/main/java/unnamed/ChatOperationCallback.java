/*
 * Serves three callback roles in one class, and the constructor used sets kind to pick the role.
 * Kind 0 answers a loaded chat list entry by queuing a reload of the last entry. Kinds 1 and 2
 * answer a revoke result by notifying listeners and, when the revoke succeeded and deleteOnRevoke
 * is set, deleting the history entry. The owner, target and extra fields hold different types per
 * kind, and the matching method casts them back.
 */
package unnamed;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Objects;

public final class ChatOperationCallback implements HistoryAPI.ChatListEntryLoadedCallback, ConversationAPI.RevokeCallback {
    /**
     * Holds 0, 1 or 2 and is set only by the constructors; onRevoke treats any value other than 1
     * like 2.
     */
    public final int kind;
    public final Object owner;
    public final URI uri;
    public final Object target;
    public final Object extra;
    public final boolean deleteOnRevoke;

    /**
     * Kind 0 layout: owner is the chat list manager, target the history manager and extra a
     * String, and only onChatListEntryLoaded reads this layout.
     */
    public ChatOperationCallback(ChatListManagerImpl chatListManager2, ConversationHistoryManager conversationHistoryManager, String str, URI uri, boolean z) {
        this.kind = 0;
        this.owner = chatListManager2;
        this.target = conversationHistoryManager;
        this.extra = str;
        this.uri = uri;
        this.deleteOnRevoke = z;
    }

    /**
     * Kind 1 layout: target holds the ConversationInfo and extra the HistoryID, the reverse of the
     * kind 2 layout.
     */
    public ChatOperationCallback(EntryRevokeListener runnable, ConversationInfo conversationInfo, URI uRI, HistoryID historyID, boolean z) {
        this.kind = 1;
        this.owner = runnable;
        this.target = conversationInfo;
        this.uri = uRI;
        this.extra = historyID;
        this.deleteOnRevoke = z;
    }

    /**
     * Kind 2 layout: target holds the HistoryID and extra the ConversationInfo, which onRevoke
     * allows to be null.
     */
    public ChatOperationCallback(SingleChatRevokeHandler singleChatRevokeHandler, URI uri, HistoryID historyID, ConversationInfo conversationInfo, boolean z) {
        this.kind = 2;
        this.owner = singleChatRevokeHandler;
        this.uri = uri;
        this.target = historyID;
        this.extra = conversationInfo;
        this.deleteOnRevoke = z;
    }

    /**
     * Casts without checking kind, so it must only be called on a kind 0 instance, and any other
     * kind throws ClassCastException. It queues a priority 6 task that runs under the history
     * manager's activeCheck constraints and hands the loaded entry to ReloadLastEntryRunnable.
     */
    @Override // com.dortatra.wcl.api.HistoryAPI.ChatListEntryLoadedCallback
    public void onChatListEntryLoaded(HistoryChatListEntry historyChatListEntry) {
        ChatListManagerImpl chatListManager2 = (ChatListManagerImpl)this.owner;
        ConversationHistoryManager conversationHistoryManager = (ConversationHistoryManager)this.target;
        String str = (String)this.extra;
        URI uri = this.uri;
        boolean z = this.deleteOnRevoke;
        Objects.requireNonNull(chatListManager2);
        WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".reloadLastEntry"));
        builder.priority = 6;
        builder.setConstraints(conversationHistoryManager.activeCheck);
        // The strand is looked up by a fixed name, so every reload queued from here shares the
        // same strand key.
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatListManagerImpl".concat(".internal")));
        builder.setRunnable(new ReloadLastEntryRunnable(chatListManager2, str, conversationHistoryManager, uri, historyChatListEntry, z));
        ThreadManager.execute2(builder.build());
    }

    /**
     * z is the revoke result; a kind 0 instance reaches the default branch and fails its casts.
     */
    @Override // com.dortatra.wcl.api.ConversationAPI.RevokeCallback
    public void onRevoke(boolean z) {
        switch (this.kind) {
            case 1:
                EntryRevokeListener runnable = (EntryRevokeListener)this.owner;
                ConversationInfo conversationInfo = (ConversationInfo)this.target;
                URI uri = this.uri;
                HistoryID historyID = (HistoryID)this.extra;
                boolean z2 = this.deleteOnRevoke;
                Objects.requireNonNull(runnable);
                // Listeners hear the new revoke state first, whatever z is. Deletion follows only
                // when the revoke succeeded and the instance was built to delete.
                conversationInfo.onEntryRevokeChanged(uri, null, historyID, z);
                if (z && z2) {
                    CallbackDispatcher5 dispatcher = new CallbackDispatcher5(conversationInfo, uri, historyID);
                    // The CallbackDispatcher5 handed to the delete callback is built from the same
                    // ConversationInfo, URI and HistoryID.
                    HistoryApiProvider.getHistoryApi().deleteEntryId(new HistoryDeleteCallback(historyID, uri, dispatcher, 0), historyID);
                    return;
                }
                return;
            default:
                SingleChatRevokeHandler singleChatRevokeHandler = (SingleChatRevokeHandler)this.owner;
                URI uri2 = this.uri;
                HistoryID historyID2 = (HistoryID)this.target;
                ConversationInfo conversationInfo2 = (ConversationInfo)this.extra;
                boolean z3 = this.deleteOnRevoke;
                ((RevokeWithFallbackManagerImpl)singleChatRevokeHandler.callback).notifyEntryRevokeChanged(uri2, null, historyID2, z);
                if (conversationInfo2 != null) {
                    conversationInfo2.onEntryRevokeChanged(uri2, null, historyID2, z);
                }
                if (z && z3) {
                    singleChatRevokeHandler.deleteHistoryEntry(new DispatchCallback(singleChatRevokeHandler, uri2, historyID2, conversationInfo2), uri2, historyID2);
                    return;
                }
                return;
        }
    }
}
