/*
 * Turns a set of broadcast participant URIs into a background revoke task for one chat message,
 * file transfer or location entry. The constructor fixes the owning controller, the entry id, the
 * result callback and a kind selector. When the URIs arrive, onUrisReceived puts the id into the
 * map that matches that kind and leaves the other two maps empty. It then runs a
 * RevokeEntriesRunnable on the thread manager, and that runnable reports back through the same
 * callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Kind 0 handles a message id, kind 1 a file-transfer id, and any other value a location id.
 */
public final class BroadcastUrisCallback implements UriCallback {

    public final BroadcastRevokeController owner;
    public final int id;
    public final RevokeController.Callback callback;
    /**
     * Used only to pick the switch branch; it is not checked against a fixed range.
     */
    public final int kind;

    public BroadcastUrisCallback(BroadcastRevokeController owner, int id, RevokeController.Callback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
        this.callback = callback;
    }

    @Override // UriCallback
    public final void onUrisReceived(Set set) {
        switch(kind) {
            case 0:
            {
                final BroadcastRevokeController owner = this.owner;
                final int id = this.id;
                final RevokeController.Callback callback = this.callback;
                // The URI count is logged before the copy, so it matches the number of URIs handed
                // on.
                UiLog.debug(owner.logTag, "revokeMessageChat.getBroadcastParticipantUrisForMessage", "messageId=" + id + " urisCount=" + set.size());
                // The set is copied once, and the same list is both the value in the id map and
                // the recipient list given to the runnable.
                final ArrayList uris = new ArrayList(set);
                // The id is boxed as the single key, so a message with two participants gives a
                // map of one entry whose value is a two-element list.
                final Map revokedMessageIds = Collections.singletonMap(id, uris);
                final Map revokedFtIds = Collections.EMPTY_MAP;
                final Map revokedLocationIds = Collections.EMPTY_MAP;
                WmcTask.Builder builder = new WmcTask.Builder(owner.logTag.concat(".revokeMessageChat.onUrisFetched"));
                builder.priority = 6;
                builder.setRunnable(new RevokeEntriesRunnable(owner, revokedMessageIds, revokedFtIds, revokedLocationIds, uris, callback, 1));
                WmcTask task = new WmcTask(builder);
                // The revoke work runs off the calling thread, so this method returns before any
                // entry is revoked.
                ThreadManager.execute2(task);
                break;
            }
            case 1:
            {
                final BroadcastRevokeController owner = this.owner;
                final int id = this.id;
                final RevokeController.Callback callback = this.callback;
                UiLog.debug(owner.logTag, "revokeMessageFile.getBroadcastParticipantUrisForFile", "ftId=" + id + " urisCount=" + set.size());
                final ArrayList uris = new ArrayList(set);
                final Map revokedMessageIds = Collections.EMPTY_MAP;
                final Map revokedFtIds = Collections.singletonMap(id, uris);
                final Map revokedLocationIds = Collections.EMPTY_MAP;
                WmcTask.Builder builder = new WmcTask.Builder(owner.logTag.concat(".revokeMessageFile.onUrisFetched"));
                builder.priority = 6;
                // This branch passes the selector 0 to the runnable, while the message branch
                // passes 1.
                builder.setRunnable(new RevokeEntriesRunnable(owner, revokedMessageIds, revokedFtIds, revokedLocationIds, uris, callback, 0));
                WmcTask task = new WmcTask(builder);
                ThreadManager.execute2(task);
                break;
            }
            // Reached for any kind other than 0 or 1, so any unexpected value is treated as a
            // location revoke.
            default:
            {
                final BroadcastRevokeController owner = this.owner;
                final int id = this.id;
                final RevokeController.Callback callback = this.callback;
                UiLog.debug(owner.logTag, "revokeMessageLocation.getBroadcastParticipantUrisForLocation", "locationId=" + id + " urisCount=" + set.size());
                final ArrayList uris = new ArrayList(set);
                final Map revokedMessageIds = Collections.EMPTY_MAP;
                final Map revokedFtIds = Collections.EMPTY_MAP;
                final Map revokedLocationIds = Collections.singletonMap(id, uris);
                WmcTask.Builder builder = new WmcTask.Builder(owner.logTag.concat(".revokeMessageLocation.onUrisFetched"));
                builder.priority = 6;
                builder.setRunnable(new RevokeEntriesRunnable(owner, revokedMessageIds, revokedFtIds, revokedLocationIds, uris, callback, 2));
                WmcTask task = new WmcTask(builder);
                ThreadManager.execute2(task);
                break;
            }
        }
    }
}
