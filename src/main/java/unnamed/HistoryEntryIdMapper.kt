/*
 * A predicate that is true when the entry's history id marks a call entry.
 */
package unnamed

import com.dortatra.wcl.HistoryEntry

object HistoryEntryIdMapper : (HistoryEntry) -> Boolean {
    override fun invoke(it: HistoryEntry): Boolean =
        HistoryEntryUtils2.isCallEntry(it.historyId)
}
