/*
 * Orders history entries with nulls last. It first compares the conversation ids derived from the
 * entries' URIs using the inherited comparison, then puts threaded entries before unthreaded ones,
 * and finally orders by time.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;

public class HistoryEntryComparator2 extends ConversationComparator {
    public final ConversationIdResolver conversationFilter;

    public HistoryEntryComparator2(@NonNull ConversationFilter2 filter,
                                   @NonNull ConversationIdResolver conversationIdResolver) {
        super(filter);
        conversationFilter = conversationIdResolver;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        HistoryEntry entry1 = (HistoryEntry) lhs;
        HistoryEntry entry2 = (HistoryEntry) rhs;
        // The same reference, including two nulls, compares equal.
        if (entry1 == entry2) {
            return 0;
        } else if (entry2 == null) {
            return -1;
        } else if (entry1 == null) {
            return 1;
        }

        URI entry1Uri = entry1.getURI();
        URI entry2Uri = entry2.getURI();

        ConversationId conversationId1 = UriConversationUtils.toConversationId(entry1Uri);
        ConversationId conversationId2 = UriConversationUtils.toConversationId(entry2Uri);

        // The inherited conversation ordering decides first; thread status and time only break
        // ties.
        int r = compareConversations(conversationId1, conversationId2);
        if (r != 0) {
            return r;
        }

        // A thread index above zero counts as threaded; zero or a negative index does not.
        boolean entry1Thread = conversationFilter.resolveThreadIndex(conversationId1) > 0;
        boolean entry2Thread = conversationFilter.resolveThreadIndex(conversationId2) > 0;

        // For example, if entry1 is threaded and entry2 is not, the result is -1 and entry1 sorts
        // first.
        if (entry1Thread == entry2Thread) {
            return HistoryEntryUtils.compareEntriesByTime(entry1, entry2);
        } else if (!entry1Thread) {
            return 1;
        } else {
            return -1;
        }
    }

}
