/*
 * Wraps one chat-list task, chosen by an action code, in a Runnable so it can be posted and later
 * run against a list fragment. Codes 0, 1 and 5 look up the conversation row for the URI in the
 * fragment's adapter and redraw only that row. Code 2 handles a deleted chat and reloads recents.
 * Codes 3 and 4, and any other code, pass the URI to static handlers on the fragment.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Objects;

public final class ChatListEntryRunnable implements Runnable {
    public final int action;
    public final ChatListBaseFragment owner;
    public final URI uri;

    public ChatListEntryRunnable(ChatListBaseFragment owner, URI uri, int action) {
        this.action = action;
        // The switch has only a default branch, so every action stores the owner and URI in the
        // same way.
        switch (action) {
            default:
                this.owner = owner;
                this.uri = uri;
        }
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                ChatListBaseFragment owner = this.owner;
                URI uri = this.uri;
                // Searches only the rows now on screen; one is added to the last visible position,
                // so visible rows 3 to 7 give the range 3 to 8.
                int entriesPosStart = owner.recyclerView.getFirstVisiblePosition();
                int entriesPosEnd = owner.recyclerView.getLastVisiblePosition() + 1;
                int entryIndex = owner.adapter.indexOfConversationFrom(uri, entriesPosStart, entriesPosEnd);
                // A negative index means no visible row matched, so nothing is redrawn.
                if (entryIndex >= 0) {
                    owner.adapter.safeNotifyItemChanged(entryIndex);
                }
                break;
            }
            case 1: {
                ChatListBaseFragment owner = this.owner;
                URI uri = this.uri;
                Objects.requireNonNull(owner);
                // Does nothing once the fragment is no longer alive.
                if (CompatUtils.isFragmentAlive(owner)) {
                    ChatListAdapter adapter = owner.adapter;
                    // Scans every entry rather than just the visible ones, and redraws only when
                    // the entry found reports that it needs a refresh.
                    int entryIndex = adapter.indexOfConversationFrom(uri, 0, adapter.entries.size());
                    ChatListEntryBase chatListEntry = owner.adapter.getEntryAt(entryIndex);
                    if (chatListEntry != null && chatListEntry.needsRefresh()) {
                        owner.adapter.safeNotifyItemChanged(entryIndex);
                    }
                }
                break;
            }
            case 2:
                ChatListBaseFragment owner1 = this.owner;
                owner1.handleChatDeleted(this.uri);
                // The recents list is reloaded only after the deleted chat has been handled.
                owner1.loadRecents(true);
                break;
            case 3:
                ChatListBaseFragment.onUriUpdated(this.owner, this.uri);
                break;
            case 4:
                ChatListBaseFragment.onUriChanged(this.owner, this.uri);
                break;
            case 5:
                ChatListBaseFragment owner5 = this.owner;
                URI uri2 = this.uri;
                ChatListAdapter adapter = owner5.adapter;
                int entryIndex2 = adapter.indexOfConversationFrom(uri2, 0, adapter.entries.size());
                // Unlike action 0, this treats exactly -1 as the not-found result.
                if (entryIndex2 != -1) {
                    owner5.adapter.safeNotifyItemChanged(entryIndex2);
                }
                break;
            // Any code outside 0 to 5 is handled as a URI deletion.
            default:
                ChatListBaseFragment.onUriDeleted(this.owner, this.uri);
                break;
        }
    }
}
