/*
 * Defers a call to checkSimCards on a GroupMmsChatFragment with a list captured at construction.
 */
package unnamed;

import java.util.List;

public final class ListDispatchRunnable implements Runnable {

    public final int mode;
    public final GroupMmsChatFragment owner;
    public final List items;

    public ListDispatchRunnable(GroupMmsChatFragment fragment, List items, int mode) {
        this.mode = mode;
        this.owner = fragment;
        this.items = items;
    }

    /** @noinspection ALL */
    @Override
    public final void run() {
        // Both branches call checkSimCards with the stored list, so mode does not change what run
        // does.
        switch (this.mode) {
            case 0: {
                owner.checkSimCards(items);
                break;
            }
            default: {
                owner.checkSimCards(items);
                break;
            }
        }
    }

}
