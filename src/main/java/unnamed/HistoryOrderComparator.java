/*
 * Comparator over HistoryEntry objects that puts null entries after non-null ones and pinned
 * conversations before unpinned ones. It breaks ties by history position in descending order.
 * Pinned state comes from PinnedHistoryTracker, using the conversation id derived from each
 * entry's URI.
 */
package unnamed;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryEntry;

import java.util.Comparator;

/**
 * Orders null entries last and pinned conversations first, then by descending history position.
 */
public enum HistoryOrderComparator
implements Comparator
{
  INSTANCE;

  @Override
  public int compare(Object first, Object second)
  {
    // The raw Comparator takes Object, so anything other than a HistoryEntry fails here with
    // ClassCastException.
    HistoryEntry superEntry = (HistoryEntry) first;
    HistoryEntry historyEntry = (HistoryEntry) second;
    // Nulls are settled before any URI lookup, so getURI is never called on null.
    if (superEntry == null && historyEntry == null)
    {
      return 0;
    }
    if (historyEntry == null)
    {
      return -1;
    }
    if (superEntry == null)
    {
      return 1;
    }
    final ConversationId conversationId = ConversationUtils.toConversationId(superEntry.getURI());
    final ConversationId testableConversationId = ConversationUtils.toConversationId(historyEntry.getURI());
    final PinnedHistoryTracker pinnedHistoryTracker = PinnedHistoryTracker.INSTANCE;
    final boolean isPinned = pinnedHistoryTracker.isConversationPinned(conversationId);
    final boolean isPinnedTest = pinnedHistoryTracker.isConversationPinned(testableConversationId);
    // Equal pin state compares the second entry against the first, so the higher position comes
    // first; for example, positions 5 and 9 order as 9, then 5.
    if (isPinned == isPinnedTest)
    {
      // Both entries pinned or both not pinned.
      return historyEntry.getHistoryPosition().compareTo(superEntry.getHistoryPosition());
    }
    else if (isPinned)
    {
      return -1;
    }
    else
    {
      return 1;
    }
  }

}
