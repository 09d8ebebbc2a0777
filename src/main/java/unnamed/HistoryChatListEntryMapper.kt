/*
 * Predicate reporting whether a history chat-list entry's history id denotes a call entry.
 */
package unnamed

import com.dortatra.wcl.HistoryChatListEntry

object HistoryChatListEntryMapper : (HistoryChatListEntry) -> Boolean {
    override fun invoke(historyEntry: HistoryChatListEntry): Boolean {
        return HistoryEntryUtils2.isCallEntry(historyEntry.historyId)
    }
}
