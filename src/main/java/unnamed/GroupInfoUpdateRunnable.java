package unnamed;

/**
 * Posted to the UI thread when a broadcast chat's info changed (GroupChatFragment2.onChatMessageReceived):
 * the title, subtitle, avatar and share actions redraw from the new info.
 */
public final class GroupInfoUpdateRunnable implements Runnable {

    public final GroupChatFragment2 fragment;

    public GroupInfoUpdateRunnable(GroupChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.sendPendingMessage();
    }
}
