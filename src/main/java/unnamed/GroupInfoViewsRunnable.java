package unnamed;

/**
 * Posted to the UI thread when a group MMS chat's info changed (GroupMmsChatFragment.onChatMessageReceived):
 * the title, subtitle, photo and info row redraw from the new info.
 */
public final class GroupInfoViewsRunnable implements Runnable {

    public final GroupMmsChatFragment fragment;

    public GroupInfoViewsRunnable(GroupMmsChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateGroupInfoViews();
    }
}
