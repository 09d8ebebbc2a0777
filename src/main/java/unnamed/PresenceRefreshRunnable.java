package unnamed;

/**
 * Posted to the UI thread when the presence of a broadcast chat's participants changed
 * (GroupChatFragment2.onPresenceUpdated): the header redraws, as the group chat redraws its toolbar.
 */
public final class PresenceRefreshRunnable implements Runnable {

    public final GroupChatFragment2 fragment;

    public PresenceRefreshRunnable(GroupChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.sendPendingMessage();
    }
}
