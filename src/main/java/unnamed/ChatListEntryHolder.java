/*
 * Mutable pair of a non-null chat list history entry and its unread count, both set by the
 * constructor.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryChatListEntry;

public class ChatListEntryHolder {
    @NonNull public HistoryChatListEntry entry;
    public int unreadCount;

    public ChatListEntryHolder(@NonNull HistoryChatListEntry entry, int unreadCount) {
        this.entry = entry;
        this.unreadCount = unreadCount;
    }
}
