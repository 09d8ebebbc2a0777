package unnamed

import com.dortatra.wcl.ConversationId
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils

/**
 * Base for one-to-one push notifications: the conversation is the sender's own, and the channel id
 * is resolved from it (the chatbot channel for a chatbot sender). The group twin is
 * GroupChatNotification2.
 */
abstract class GroupChatAvatarHost(
    type: Int,
    priority: Int,
    senderPeer: PushPeer,
    private val chatbot: Boolean,
    syncId: String,
    timestamp: Long
) : BaseChatNotification(
    type, priority, NotificationChannelUtils.getChannelIdForConversation(
        WmcApplication.getContext(), ConversationId(senderPeer.convClean), chatbot
    ), senderPeer, syncId, timestamp
) {

    override val isChatbotConversation: Boolean
        get() = chatbot

    override fun getConversationId(): ConversationId = ConversationId(senderConvClean)

    override fun isGroup(): Boolean = false
}
