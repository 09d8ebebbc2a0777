/*
 * Runs one BaseChatFragment action chosen by the type given at construction: 0 starts a sketch, 1
 * opens the share action if one was requested, and any other type goes to the default handler.
 */
package unnamed;

public final class ChatActionRunnable implements Runnable {
    public final BaseChatFragment chatFragment;
    public final int runnableType;

    public ChatActionRunnable(BaseChatFragment fragment, int type) {
        this.runnableType = type;
        if (type != 1) {
            this.chatFragment = fragment;
            return;
        }
        this.chatFragment = fragment;
    }

    @Override
    public final void run() {
        switch(this.runnableType) {
            case 0:
                this.chatFragment.startSketch();
                return;
            case 1:
                this.chatFragment.openShareActionIfRequested();
                return;
            // Reached for every type other than 0 and 1, negatives included.
            default:
                this.chatFragment.handleDefault();
        }
    }
}
