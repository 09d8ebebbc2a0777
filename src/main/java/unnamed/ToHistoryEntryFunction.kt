package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import kotlin.jvm.internal.Lambda

/**
 * Single shared instance that maps each history chat list entry to its history entry.
 */
object ToHistoryEntryFunction : Lambda<Any>(1), Function1<HistoryChatListEntry, Any> {
    override fun invoke(it: HistoryChatListEntry): Any = it.toHistoryEntry()
}
