/*
 * Runnable that holds a revoke handler, a callback and three lists, and when run asks the handler
 * to revoke those entries.
 */
package unnamed;

import java.util.List;

public final class MediaTaskRunnable implements Runnable {
    public final RevokeController.Callback sourceInfo;
    public final List items;
    public final List extras;
    public final List tags;

    public final RevokeMessageHandler controller;
    public final int action;

    public MediaTaskRunnable(RevokeMessageHandler controller, RevokeController.Callback sourceInfo, List items, List extras, List tags, int action) {
        this.action = action;
        this.controller = controller;
        this.sourceInfo = sourceInfo;
        this.items = items;
        this.extras = extras;
        this.tags = tags;
    }

    @Override
    public final void run() {
        // All three action values make the same revokeEntries call with false, passing the
        // callback and lists in constructor order.
        switch (this.action) {
            case 0:
                this.controller.revokeEntries(this.sourceInfo, this.items, this.extras, this.tags, false);
                return;
            case 1:
                this.controller.revokeEntries(this.sourceInfo, this.items, this.extras, this.tags, false);
                return;
            default:
                this.controller.revokeEntries(this.sourceInfo, this.items, this.extras, this.tags, false);
                return;
        }
    }
}
