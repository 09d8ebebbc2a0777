/*
 * Turns a group-chat history entry into a KnownGroupChat built from its cleaned URI string and its
 * history entry id.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData

object GroupChatEntryMapper : (HistoryEntry) -> KnownGroupChat {
    override fun invoke(p1: HistoryEntry): KnownGroupChat {
        // Entries must be HistoryEntryData carrying GroupChatInfo, or a ClassCastException
        // results.
        val historyEntryData = p1 as HistoryEntryData<GroupChatInfo>
        val groupChatInfo = historyEntryData.data
        val uri = groupChatInfo.uri
        return KnownGroupChat(
            UriConversationUtils.toCleanString(uri),
            historyEntryData.historyId.entryId
        )
    }
}
