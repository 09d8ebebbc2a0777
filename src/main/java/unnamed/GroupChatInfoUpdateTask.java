package unnamed;

/**
 * Posted to the UI thread by GroupInfoCallback with the loaded info of a broadcast chat; a null
 * info is logged and dropped.
 */
public final class GroupChatInfoUpdateTask implements Runnable {

    public final BroadcastChatFragment fragment;
    public final GroupChatInfoWrapper groupChatInfo;

    public GroupChatInfoUpdateTask(BroadcastChatFragment fragment, GroupChatInfoWrapper groupChatInfo) {
        this.fragment = fragment;
        this.groupChatInfo = groupChatInfo;
    }

    @Override
    public void run() {
        if (groupChatInfo == null) {
            UiLog.error(fragment.logTag, "loadGroupChatInfo.getGroupChatInfo", "Invalid group chat info!");
            return;
        }
        fragment.onChatMessageReceived(groupChatInfo);
    }
}
