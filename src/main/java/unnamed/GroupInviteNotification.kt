/*
 * Turns a group chat invite push into a single notification. It fills a GroupChatMessage2 of kind
 * 5 with invite text, icon, click intent and sound mode, then returns it through wrapValue.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R

class GroupInviteNotification(pushNotificationData: PushMessage) : PushNotificationHandler(pushNotificationData) {
    override fun getNotifications(): Observable3<BaseChatNotification> {
            // The cast throws ClassCastException if this handler is given any other push type.
            val p = pushNotificationData as PushMessage.GroupChatInvitePush
            val text = COMLibApp.getContext().getString(R.string.group_chat_notification_invited_message)
            val groupInfo = p.groupInfo
            // The hash of the cleaned conversation id serves as the numeric id, and `groupInfo!!`
            // throws if the push has no group info.
            val conversationId = groupInfo!!.convClean.hashCode()
            val senderPeer = p.senderPeer
            val syncId = p.id
            val createdAt = p.createdAt
            val convId = ConversationId(groupInfo!!.convClean)
            val subject = groupInfo!!.subject
            val gcChatMessage = GroupChatMessage2(5, conversationId,
                    senderPeer, syncId, createdAt, convId, subject)
            gcChatMessage.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationStatusIconGroupChatInvite))
            // The same invited text is used for both the ticker and the body.
            gcChatMessage.setTicker(text)
            gcChatMessage.setText(text)
            gcChatMessage.contentIntent = createClickIntent(gcChatMessage)
            // Each invite push yields exactly one entry, so the count is fixed at 1.
            gcChatMessage.number = 1
            gcChatMessage.soundMode = NotificationUtils.getSoundBehavior()
            return wrapValue(gcChatMessage)
        }
}
