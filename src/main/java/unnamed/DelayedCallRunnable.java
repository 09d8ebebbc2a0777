/*
 * Runnable that keeps a group chat fragment with a list, a count and a text, so launchGroupCall
 * can run later with them.
 */
package unnamed;

import java.util.List;

public final class DelayedCallRunnable implements Runnable {
    public final List list;
    public final int count;
    public final String text;

    public final int mode;
    public final GroupChatFragment owner;


    public DelayedCallRunnable(GroupChatFragment owner, List list, int count, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.list = list;
        this.count = count;
        this.text = text;
    }

    @Override
    public final void run() {
        // Every mode value reaches the same call, with list, count and text passed unchanged.
        switch (mode) {
            default:
                owner.launchGroupCall(list, count, text);
                break;
            case 0:
                owner.launchGroupCall(list, count, text);
                break;

        }
    }
}
