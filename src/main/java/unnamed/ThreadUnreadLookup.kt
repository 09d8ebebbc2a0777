package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.api.backup.BackupEstimates

/**
 * Unread counts of the backup threads by conversation, for the "UNREAD" ordering of the backup
 * threads picker (the main chat list's unread order). A conversation with no thread gives 0.
 */
class ThreadUnreadLookup(threads: List<BackupEstimates.ThreadInfo>) : ConversationIdResolver {

    private val unreadCounts: Map<ConversationId, Int> =
        threads.associate { ConversationId(it.someEntryURI()) to it.numUnreadEntries() }

    override fun resolveThreadIndex(id: ConversationId): Int = unreadCounts[id] ?: 0
}
