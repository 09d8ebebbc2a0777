package unnamed;

import android.content.Intent;

/**
 * Opens the group chat screen once group chat creation finishes. The fragment is held only to log
 * and to start the activity.
 */
public class GroupChatListener implements EventCallback {

    /** Fragment that holds a reference to this group chat listener */
    public final ChatListBaseFragment fragment;

    public GroupChatListener(ChatListBaseFragment activity) {
        this.fragment = activity;
    }

    /**
     * Callback function invoked whenever a group chat is ready
     *
     * @param gcInfo Group Chat information
     */
    @Override
    public void onEventReceived(final GroupChatInfoWrapper gcInfo) {
        UiLog.debug(this.fragment.logTag, "startGroupMMS.onGroupChatReady", "gcInfo=" + gcInfo);
        // The fragment may already be detached when the callback arrives, and starting an activity
        // from it would throw, so it only logs.
        if (!CompatUtils.isFragmentAlive(this.fragment)) {
            return;
        }
        final Intent localIntent = SharedHelperHolder.getHelper().createGroupChatIntent(fragment.getActivity(), gcInfo);
        this.fragment.startActivity(localIntent);
    }

    /**
     * Cancellation only logs; nothing is opened.
     */
    @Override
    public void onDismissed() {
        UiLog.debug(this.fragment.logTag, "startGroupMMS.onGroupChatCreationCanceled", "Group Chat creation canceled");
    }
}
