package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

import java.util.Comparator;

/**
 * Base of the chat list orderings: conversations the filter matches (the pinned ones) come before
 * the others; subclasses order the rest.
 */
public abstract class ConversationComparator implements Comparator {

    public final ConversationFilter2 pinnedFilter;

    public ConversationComparator(@NonNull ConversationFilter2 pinnedFilter) {
        this.pinnedFilter = pinnedFilter;
    }

    /**
     * Negative when only the first conversation matches the filter, positive when only the second
     * does, 0 otherwise.
     */
    public final int compareConversations(@NonNull ConversationId first, @NonNull ConversationId second) {
        boolean firstMatches = pinnedFilter.matches(first);
        boolean secondMatches = pinnedFilter.matches(second);
        if (firstMatches == secondMatches) {
            return 0;
        }
        return firstMatches ? -1 : 1;
    }
}
