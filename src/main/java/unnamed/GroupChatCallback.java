/*
 * Listener that captures a chat fragment and the parameters of a group chat being opened. When
 * group chat info arrives, it posts a SendTask that carries the info and every captured value to
 * the fragment's UI thread. Null info logs a warning and posts nothing.
 */
package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.URI;

public final class GroupChatCallback implements GroupChatInfoListener {
    public final ChatListBaseFragment chatFragment;
    public final URI groupUri;
    public final int chatType;
    public final String subject;
    public final boolean isGroup;
    public final String groupName;
    public final Bundle extras;
    public final boolean hasHistory;

    public GroupChatCallback(ChatListBaseFragment chatFragment, URI groupUri,
                             int chatType, String subject, boolean isGroup,
                             String groupName, Bundle extras, boolean hasHistory) {
        this.chatFragment = chatFragment;
        this.groupUri = groupUri;
        this.chatType = chatType;
        this.subject = subject;
        this.isGroup = isGroup;
        this.groupName = groupName;
        this.extras = extras;
        this.hasHistory = hasHistory;
    }

    @Override
    public final void onGroupChatInfo(GroupChatInfoWrapper groupChatInfo) {
        final ChatListBaseFragment chatFragment = this.chatFragment;
        final URI groupUri = this.groupUri;
        final int chatType = this.chatType;
        final String subject = this.subject;
        final boolean isGroup = this.isGroup;
        final String groupName = this.groupName;
        final Bundle extras = this.extras;
        final boolean hasHistory = this.hasHistory;

        // With null info a warning goes out under the fragment's log tag and no task is posted, so
        // the chat is not opened from this callback.
        if (groupChatInfo == null) {
            UiLog.warn(chatFragment.logTag, "setChatFragment.getGroupChatInfo", "Invalid gc info!");
            return;
        }
        // SendTask is built on the calling thread and runs later on the UI thread with the info
        // and all eight captured values.
        chatFragment.runOnUiThread(new SendTask(chatFragment, groupUri, groupChatInfo, chatType, subject, isGroup, groupName, extras, hasHistory));
    }
}
