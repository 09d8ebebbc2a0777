/*
 * A runnable that carries three counts to a chat list fragment and turns each into an on/off
 * filter flag when it runs.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;

public final class ChatListUpdateTask2 implements Runnable {
    public final ChatListFragment fragment;
    public final int hasUnread;
    public final int hasGroups;
    public final int hasFavorites;

    @Override
    public final void run() {
        ChatListFragment fragment = this.fragment;
        int hasUnread = this.hasUnread;
        int hasGroups = this.hasGroups;
        int hasFavorites = this.hasFavorites;

        if (ChatListFragment.initialized) {
        }

        // A count above zero sets its flag and zero or less clears it, so counts of 3, 0 and 1
        // give true, false and true.
        fragment.updateFilterFlags(hasUnread > 0, hasGroups > 0, hasFavorites > 0);
    }

    public ChatListUpdateTask2(ChatListFragment chatListFragment, int unread, int groups, int favorites) {
        fragment = chatListFragment;
        hasUnread = unread;
        hasGroups = groups;
        hasFavorites = favorites;
    }
}
