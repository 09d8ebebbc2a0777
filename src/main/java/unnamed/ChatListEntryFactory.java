package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryChatListEntry;

/**
 * Builder of chat list entries.
 */
public class ChatListEntryFactory
{
    private static final String TAG = "ChatListEntryBuilder";

    /**
     * Builds the entry based on the provided parameters.
     *
     * @param entry         The history entry.
     * @param chatList      chat list.
     * @param currentFilter the current filter applied to the entries.
     * @return The chat entry.
     */
    @Nullable
    public static ChatListEntryBase createEntry(@Nullable HistoryChatListEntry entry, @NonNull ChatListBaseFragment chatList, int currentFilter)
    {
        ChatListEntryBase chatEntry = null;
        // A null entry is logged and returns null instead of throwing.
        if (entry == null)
        {
            UiLog.warn(TAG, "buildBaseChatEntry", "Entry is null!");
        }
        else
        {
            // Group chat entries get the group item and all others get the single item. Both
            // receive the same filter.
            chatEntry = entry.isGC() ? new GroupChatListItem(chatList, entry, currentFilter) : new ChatListEntrySingleItem(chatList, entry, currentFilter);
        }
        return chatEntry;
    }
}
