/*
 * Defers a revoke call: run invokes the controller's revokeEntries with the three stored maps, the
 * size of the stored list and the callback. The kind picks a switch branch, but case 0, case 1 and
 * the default do exactly the same thing, so every kind value yields the same call.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RevokeEntriesRunnable implements Runnable {
    public final int kind;
    public final BroadcastRevokeController receiver;
    public final Map mapOne;
    public final Map mapTwo;
    public final Map mapThree;
    /**
     * Only the list's size reaches revokeEntries; the list itself is not passed on, so only its
     * length at run time matters.
     */
    public final List items;
    public final RevokeController.Callback callback;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BroadcastRevokeController receiver = this.receiver;
                Map mapOne = this.mapOne;
                Map mapTwo = this.mapTwo;
                Map mapThree = this.mapThree;
                List items = this.items;
                RevokeController.Callback callback = this.callback;
                // Throws NullPointerException before the call if no controller was supplied.
                Objects.requireNonNull(receiver);
                receiver.revokeEntries(mapOne, mapTwo, mapThree, items.size(), callback);
                return;
            }
            case 1: {
                BroadcastRevokeController receiver = this.receiver;
                Map mapOne = this.mapOne;
                Map mapTwo = this.mapTwo;
                Map mapThree = this.mapThree;
                List items = this.items;
                RevokeController.Callback callback = this.callback;
                Objects.requireNonNull(receiver);
                receiver.revokeEntries(mapOne, mapTwo, mapThree, items.size(), callback);
                return;
            }
            default: {
                BroadcastRevokeController receiver = this.receiver;
                Map mapOne = this.mapOne;
                Map mapTwo = this.mapTwo;
                Map mapThree = this.mapThree;
                List items = this.items;
                RevokeController.Callback callback = this.callback;
                Objects.requireNonNull(receiver);
                receiver.revokeEntries(mapOne, mapTwo, mapThree, items.size(), callback);
            }
        }
    }

    /**
     * The kind comes last among the constructor parameters and changes none of the arguments
     * passed on by run.
     */
    public RevokeEntriesRunnable(final BroadcastRevokeController broadcastRevokeController, final Map map, final Map map2, final Map map3, final List list, final RevokeController.Callback revokeCallback, int kind) {
        this.kind = kind;
        this.receiver = broadcastRevokeController;
        this.mapOne = map;
        this.mapTwo = map2;
        this.mapThree = map3;
        this.items = list;
        this.callback = revokeCallback;
    }
}
