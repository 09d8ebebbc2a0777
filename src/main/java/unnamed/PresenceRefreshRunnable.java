package unnamed;

/**
 * Posted to the UI thread when the presence of a broadcast chat's participants changed
 * (BroadcastChatFragment.onPresenceUpdated): the header redraws, as the group chat redraws its toolbar.
 */
public final class PresenceRefreshRunnable implements Runnable {

    public final BroadcastChatFragment fragment;

    public PresenceRefreshRunnable(BroadcastChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.sendPendingMessage();
    }
}
