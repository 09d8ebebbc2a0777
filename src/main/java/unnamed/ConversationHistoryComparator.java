/*
 * Orders history entries first by their conversations, through the inherited compareConversations,
 * then by whether the filter allows each conversation, and last by entry time.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryEntry;

public class ConversationHistoryComparator extends ConversationComparator {

    public final ConversationFilter3 filter;

    public ConversationHistoryComparator(@NonNull ConversationFilter2 conversationFilter, @NonNull ConversationFilter3 filter) {
        super(conversationFilter);
        this.filter = filter;
    }

    @Override
    public int compare(Object first, Object second) {
        boolean firstPreferred = true;
        HistoryEntry entry = (HistoryEntry) first;
        HistoryEntry otherEntry = (HistoryEntry) second;
        // The same reference compares equal, and so do two nulls.
        if (entry == otherEntry) {
            return 0;
        } else if (otherEntry != null && entry != null) {
            // Each entry's URI is turned into a ConversationId once, and that id is reused for
            // both the ordering and the filter checks.
            ConversationId conversationId = UriConversationUtils.toConversationId(entry.getURI());
            ConversationId otherConversationId = UriConversationUtils.toConversationId(otherEntry.getURI());
            int conversationOrder = this.compareConversations(conversationId, otherConversationId);
            if (conversationOrder != 0) {
                return conversationOrder;
            } else {
                boolean allowed = this.filter.isAllowed(conversationId);
                boolean otherAllowed = this.filter.isAllowed(otherConversationId);
                if (allowed == otherAllowed) {
                    return HistoryEntryUtils.compareEntriesByTime(entry, otherEntry);
                } else {
                    if (!allowed) {
                        firstPreferred = false;
                    }

                    int result = firstPreferred ? -1 : 1;
                    return result;
                }
            }
        } else {
            // a missing second entry sorts after the first, a missing first entry after the second
            return otherEntry != null ? 1 : -1;
        }
    }
}
