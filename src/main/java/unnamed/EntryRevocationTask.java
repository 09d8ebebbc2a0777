/*
 * Runnable that records one broadcast entry revocation change on the handler. Its fields are
 * captured at construction so the task can be posted and run later. When run, it passes the same
 * arguments to applyRevokeStateChange and then to updateNotificationEntry, with an entry type
 * chosen from type.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class EntryRevocationTask implements Runnable {
    public final int type;
    public final BroadcastChatRevokeHandler target;
    public final URI uri;
    public final int entryId;
    public final URI otherUri;
    public final boolean revoke;

    // The third argument is the entry type: 1 message, 16384 location, 2 file
    @Override
    public final void run() {
        // type 0 maps to entry type 1, type 1 maps to 16384, and any other value maps to 2. For
        // example, type 5 reaches the default branch and updates a file entry.
        switch (this.type) {
            case 0:
                // In every branch the revoke state is applied before the notification entry is
                // updated.
                target.applyRevokeStateChange(uri, entryId, 1, otherUri, revoke);
                target.updateNotificationEntry(uri, entryId, 1, otherUri, revoke);
                return;
            case 1:
                BroadcastChatRevokeHandler broadcastChatRevokeHandler = target;
                broadcastChatRevokeHandler.applyRevokeStateChange(uri, entryId, 16384, otherUri, revoke);
                broadcastChatRevokeHandler.updateNotificationEntry(uri, entryId, 16384, otherUri, revoke);
                return;
            default:
                BroadcastChatRevokeHandler broadcastChatRevokeHandler1 = target;
                broadcastChatRevokeHandler1.applyRevokeStateChange(uri, entryId, 2, otherUri, revoke);
                broadcastChatRevokeHandler1.updateNotificationEntry(uri, entryId, 2, otherUri, revoke);
        }
    }

    public EntryRevocationTask(BroadcastChatRevokeHandler handler, URI uri, int entryId, URI otherUri, boolean revoke, int type) {
        this.type = type;
        this.target = handler;
        this.uri = uri;
        this.entryId = entryId;
        this.otherUri = otherUri;
        this.revoke = revoke;
    }
}
