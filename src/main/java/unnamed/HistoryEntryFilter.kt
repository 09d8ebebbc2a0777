package unnamed

import com.dortatra.wcl.HistoryEntry

/**
 * Which history entries a group chat lists (GroupChatFragment.filterHistoryEntry).
 */
object HistoryEntryFilter {

    /**
     * The conversation's content (chat messages 1, files 2, locations 0x4000) shows only while the
     * chat is enabled (joined, or its info known: a chat still waiting for its invitation to be
     * accepted shows the invitation instead); other entries always show.
     */
    @JvmStatic
    fun accept(entry: HistoryEntry, enabled: Boolean): Boolean {
        val type = entry.historyId.entryType
        val isContent = type == 1 || type == 2 || type == 0x4000
        return enabled || !isContent
    }
}
