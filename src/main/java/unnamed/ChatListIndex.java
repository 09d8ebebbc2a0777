/*
 * Plain holder for chat list state: the entries as a list, maps from conversation and from history
 * id to entries, a comparator over history entries, and unread counts per conversation.
 */
package unnamed;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChatListIndex {
    public Map<ConversationId, HistoryChatListEntry> entriesByConversation;
    public Map<HistoryID, HistoryChatListEntry> entriesByHistoryId;
    public List<HistoryChatListEntry> entries;
    public Comparator<HistoryEntry> entryComparator;
    public Map<ConversationId, Integer> unreadCounts;

}
