package unnamed

import com.dortatra.wcl.HistoryEntry

/**
 * Chat message history entry with its data and UI chat message.
 *
 * @see EnrichedHistoryEntry
 */
data class UIHistoryEntryMessage<T : Any>(
    val historyEntry: HistoryEntry,
    val entryData: T,
    val uiChatMessage: UIChatMessage
) : EnrichedHistoryEntry<T>(historyEntry, entryData)
