/*
 * Runnable that, for a single chat fragment, refreshes the contact when its type is 0 and resets
 * the message list for any other type.
 */
package unnamed;

public final class ViewActionTask implements Runnable {
    public final int type;
    public final SingleChatFragment fragment;

    public ViewActionTask(SingleChatFragment singleChatFragment, int i) {
        this.type = i;
        this.fragment = singleChatFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.fragment.refreshContact();
                return;
            default:
                this.fragment.resetMessageList();
                return;
        }
    }
}
