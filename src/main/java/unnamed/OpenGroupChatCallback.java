/*
 * Receives the outcome of creating a group chat for a chat-list fragment. On success it builds a
 * group-chat intent from the event plus the stored fromScreen and source, and starts it from the
 * fragment. On dismissal it only logs.
 */
package unnamed;

import android.content.Intent;

public class OpenGroupChatCallback implements EventCallback {

    public final String fromScreen;

    public final String source;

    public final ChatListBaseFragment owner;

    public OpenGroupChatCallback(ChatListBaseFragment owner, String fromScreen, String source) {
        this.owner = owner;
        this.fromScreen = fromScreen;
        this.source = source;
    }


    @Override
    public void onEventReceived(GroupChatInfoWrapper event) {
        UiLog.debug(owner.logTag, "startGroupChat.onGroupChatReady", "id=" + event.id + ";uri=" + event.uri);
        // Skips the launch when the fragment is no longer alive, because getActivity and
        // startActivity need an attached fragment.
        if (!CompatUtils.isFragmentAlive(owner)) {
            return;
        }
        Intent i = SharedHelperHolder.getHelper().createGroupChatIntent(owner.getActivity(), event, fromScreen, source);
        owner.startActivity(i);
    }

    @Override
    public void onDismissed() {
        UiLog.debug(owner.logTag, "startGroupChat.onGroupChatCreationCanceled", "Group chat creation canceled");
    }
}
