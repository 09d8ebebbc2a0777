package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryEntry;

/**
 * A history entry comparator that compares entries based on their conversation and then on the entries themselves.
 * Instances of this comparator use {@link ConversationComparator} to compare conversations for sorting.
 */
public class HistoryEntryComparator extends ConversationComparator {

    /** Without pinned conversations: entries newest first (callers sort the entries of one chat). */
    public static final HistoryEntryComparator INSTANCE = new HistoryEntryComparator(conversationId -> false);

    // Constructor

    public HistoryEntryComparator(@NonNull ConversationFilter2 conversationFilter) {
        super(conversationFilter);
    }

    @Override
    public int compare(Object object1, Object object2) {
        final HistoryEntry entry1 = (HistoryEntry) object1;
        final HistoryEntry entry2 = (HistoryEntry) object2;
        // The same reference, including two nulls, compares equal. Otherwise a null entry sorts
        // after any non-null entry.
        if (entry1 == entry2) {
            return 0;
        } else if (entry2 == null) {
            return -1;
        } else if (entry1 == null) {
            return 1;
        }

        // Compare conversations
        int result = compareConversations(UriConversationUtils.toConversationId(entry1.getURI()),
                UriConversationUtils.toConversationId(entry2.getURI()));
        // Entries from different conversations keep the conversation order. Time only breaks ties
        // within one conversation.
        if (result != 0) {
            return result;
        }

        // Compare entries' time
        return HistoryEntryUtils.compareEntriesByTime(entry1, entry2);
    }
}
