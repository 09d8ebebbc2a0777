/*
 * Runnable that drives a group chat details fragment by type: type 0 refreshes the header and then
 * sets the notification setting from whether the fragment's chat URI is muted, and any other type
 * shows the chat options dialog and then refreshes the participant entries.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class UriLoadTask implements Runnable {
    public final int type;
    public final GroupChatDetailsFragment fragment;

    public UriLoadTask(GroupChatDetailsFragment groupChatDetailsFragment, int i) {
        this.type = i;
        this.fragment = groupChatDetailsFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                GroupChatDetailsFragment groupChatDetailsFragment = this.fragment;
                groupChatDetailsFragment.refreshHeader();
                ChatMuteManagerImpl chatMuteManager = ChatMuteManager.getInstance();
                URI uri = groupChatDetailsFragment.chatUri;
                // The mute state is read when the task runs, not when it is built.
                groupChatDetailsFragment.updateNotificationSetting(chatMuteManager.isChatMuted(uri));
                return;
            default:
                GroupChatDetailsFragment groupChatDetailsFragment2 = this.fragment;
                groupChatDetailsFragment2.showChatOptionsDialog();
                groupChatDetailsFragment2.refreshParticipantEntries();
                return;
        }
    }
}
