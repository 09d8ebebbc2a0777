/*
 * Orders PrioritizedChat items with nulls last, using a snapshot of pinned conversation ids, the
 * chats' flags and then HistoryEntryUtils.compareEntriesByTime as successive tie-breakers.
 */
package unnamed;

import com.dortatra.wcl.ConversationId;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class PrioritizedChatComparator implements Comparator
{
    public Set<ConversationId> conversationIds;

    public PrioritizedChatComparator()
    {
        PinnedHistoryTracker historyTracker = PinnedHistoryTracker.INSTANCE;
        // Copies the pinned ids when the comparator is built, so pins changed later are not seen
        // by this instance.
        conversationIds = new HashSet<>(PinnedHistoryTracker.pinnedConversationIds);
    }

    // Pinned conversations first, then higher priority, then by entry order.
    @Override
    public int compare(Object o1, Object o2)
    {
        PrioritizedChat chat1 = (PrioritizedChat) o1;
        PrioritizedChat chat2 = (PrioritizedChat) o2;
        if (chat1 == chat2) {
            return 0;
        }
        // A null chat sorts after any non-null one; two nulls compare equal through the identity
        // check.
        if (chat2 == null) {
            return -1;
        }
        if (chat1 == null) {
            return 1;
        }

        ConversationId id1 = UriConversationUtils.toConversationId(chat1.entry.getURI());
        ConversationId id2 = UriConversationUtils.toConversationId(chat2.entry.getURI());

        boolean pins1 = conversationIds.contains(id1);
        boolean pins2 = this.conversationIds.contains(id2);

        if (pins1 != pins2)
        {
            return pins1 ? -1 : 1;
        }

        // Example: flags 3 against 1 returns -1, which puts chat1 first.
        if (chat1.flags > chat2.flags) {
            return -1;
        }
        if (chat1.flags < chat2.flags) {
            return 1;
        }

        return HistoryEntryUtils.compareEntriesByTime(chat1.entry, chat2.entry);
    }
}
