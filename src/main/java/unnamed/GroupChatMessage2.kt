/*
 * Group-chat notification that passes all of its constructor data to GroupChatNotification2 and
 * overrides only the outputs. The type is the fixed flags value, and it has no person and no item.
 */
package unnamed

import androidx.core.app.Person

import com.dortatra.wcl.ConversationId

class GroupChatMessage2(
        id: Int,
        type: Int,
        senderPeer: PushPeer,
        syncId: String,
        timestamp: Long,
        gcConversationId: ConversationId,
        gcSubject: String
) : GroupChatNotification2(
        id,
        type,
        senderPeer,
        syncId,
        timestamp,
        gcConversationId,
        gcSubject
) {

    override fun getNotificationType(): Int = flags

    override val person: Person?
        get() = null

    override fun toItem(): Nothing? = null

    /**
     * Fixed value returned by getNotificationType.
     */
    private val flags: Int = 512
}
