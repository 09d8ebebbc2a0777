/*
 * Singleton one-argument function that converts each HistoryChatListEntry into a HistoryEntry by
 * calling its toHistoryEntry().
 */
package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import kotlin.jvm.internal.Lambda

object ToHistoryEntryFunction : Lambda<HistoryEntry>(1), Function1<HistoryChatListEntry, HistoryEntry> {
    override fun invoke(it: HistoryChatListEntry): HistoryEntry = it.toHistoryEntry()
}
