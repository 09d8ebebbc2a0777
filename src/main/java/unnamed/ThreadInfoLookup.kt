package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.api.backup.BackupEstimates
import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager

/**
 * The pinned filter of the backup threads picker: a conversation of the backup threads matches
 * when the main chat list has it pinned, so the picker puts pinned threads first as the chat list
 * does.
 */
class ThreadInfoLookup(threads: List<BackupEstimates.ThreadInfo>) : ConversationFilter2 {

    private val conversationIds: Set<ConversationId> = threads.mapTo(HashSet()) { ConversationId(it.someEntryURI()) }

    override fun matches(conversationId: ConversationId): Boolean =
        conversationIds.contains(conversationId) && ChatListManager.getInstance().matches(conversationId)
}
