package unnamed;

/**
 * Posted to the UI thread when a broadcast chat's info changed (BroadcastChatFragment.onChatMessageReceived):
 * the title, subtitle, avatar and share actions redraw from the new info.
 */
public final class GroupInfoUpdateRunnable implements Runnable {

    public final BroadcastChatFragment fragment;

    public GroupInfoUpdateRunnable(BroadcastChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.sendPendingMessage();
    }
}
