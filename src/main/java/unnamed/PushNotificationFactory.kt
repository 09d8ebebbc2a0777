/*
 * Turns a rich-card push message into a single chat notification. getNotifications casts the push
 * data to RichCardPush. It builds a group ("space") notification when the push has group info and
 * its bot is of converted type, and a one-to-one unread notification otherwise. Both builders set
 * the same small icon, a count of 1, the preview text, a click intent, the sound mode and the
 * actions. Preview text is replaced by a fixed string when the cached config disables previews.
 * Notification ids are string hashes, so pushes for the same conversation or sender reuse one id.
 */
package unnamed

import android.content.Intent
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.MediaType
import sg.caltevia.tpg4gvoice.AttributeManager

class PushNotificationFactory(pushNotificationData: PushMessage) : PushNotificationHandler(pushNotificationData) {

    override fun getNotifications(): Observable3<BaseChatNotification> {
        val notification: BaseChatNotification

        // Any other PushMessage subtype makes this cast throw ClassCastException.
        val pushMessage = pushNotificationData as PushMessage.RichCardPush
        // Both conditions are required, so group info on a non-converted bot still takes the
        // one-to-one path.
        val shouldFormatMessageAsGroup = pushMessage.groupInfo != null && pushMessage.botInfo.isConvertedType;

        notification = if(shouldFormatMessageAsGroup) {
            buildSpaceNotification(pushMessage)
        } else {
            buildConversationNotification(pushMessage)
        }

        return wrapValue(notification)
    }

    private fun buildConversationNotification(pushMessage: PushMessage.RichCardPush): BaseChatNotification {
        val message = getPreviewTextForConversation(pushMessage)
        val senderPeer = pushMessage.senderPeer

        // Converted bots get a display name built from the wrapped sender peer; other bots get a
        // chatbot name looked up through the fallback service id of the sender's convClean.
        val senderName: CharSequence = if (pushMessage.botInfo.isConvertedType) {
            val pushPeerWrapper = PushPeerWrapper(senderPeer)
            WrappedParamsResolver().buildDisplayName(pushPeerWrapper);
        } else {
            ChatbotUtils.getChatbotName(ChatbotsConverter.getFallbackServiceId(senderPeer.convClean))
        }
        val messageId: String = pushMessage.id
        val messageTimestamp: Long = pushMessage.timestamp

        // The id is the hash of the sender's convClean, so later messages from the same sender
        // reuse it, and two different strings with equal hashes would share it too.
        return buildNotification(notificationMessageId = senderPeer.convClean.hashCode(),
            senderPeer = senderPeer,
            senderName = senderName,
            message = message,
            messageId = messageId,
            messageTimestamp = messageTimestamp)

    }

    private fun buildSpaceNotification(pushMessage: PushMessage.RichCardPush): BaseChatNotification {
        // Reached only when getNotifications saw non-null groupInfo; called any other way, the !!
        // throws NullPointerException.
        val groupInfo = pushMessage.groupInfo!!
        val senderPeer = pushMessage.senderPeer
        val conversationId: String = groupInfo.convClean
        val senderName: String = groupInfo.subject
        val messageId: String = pushMessage.id

        val messageTimestamp: Long = pushMessage.timestamp
        val message: String = getPreviewTextForSpace(pushMessage)

        // The id is the hash of the group's convClean, so each push for the same space reuses one
        // notification id.
        val groupNotification = GroupChatCountNotification(5,
            conversationId.hashCode(),
            senderPeer,
            messageId,
            messageTimestamp,
            ConversationId(conversationId),
            senderName,
            1)

        // notification icon attribute
        groupNotification.smallIconID = AttributeManager.INSTANCE.getResourceId(2130968705)
        groupNotification.number = 1

        groupNotification.text = message

        // createClickIntent may return null, and that null is stored as the content intent.
        val contentIntent: Intent? = createClickIntent(groupNotification)

        groupNotification.contentIntent = contentIntent
        groupNotification.soundMode = NotificationUtils.getSoundBehavior()

        addNotificationActions(groupNotification)

        return groupNotification
    }

    private fun buildNotification(
        notificationMessageId: Int, senderPeer: PushPeer,
        senderName: CharSequence, message: String,
        messageId: String, messageTimestamp: Long
    ): BaseChatNotification {
        // The id passed in here is the hash of the sender's convClean, computed in
        // buildConversationNotification.
        val unreadNotification = UnreadCountNotification(5, notificationMessageId,
            senderPeer, true,
            messageId, messageTimestamp, 256)
        // notification icon attribute
        unreadNotification.smallIconID = AttributeManager.INSTANCE.getResourceId(2130968705)
        // new chat message ticker, formatted with the sender name
        unreadNotification.setTicker(COMLibApp.getContext().getString(2131887593, senderName))
        unreadNotification.setText(message)
        unreadNotification.setNumber(1)

        val contentIntent: Intent? = createClickIntent(unreadNotification)

        unreadNotification.contentIntent = contentIntent
        unreadNotification.soundMode = NotificationUtils.getSoundBehavior()

        addNotificationActions(unreadNotification)
        return unreadNotification
    }
    // 2131887574: text shown when message previews are disabled
    private fun getPreviewTextForConversation(message: PushMessage.RichCardPush): String {
        // Reads the cached flag on every call, so a config change affects the next notification
        // built.
        return if (PushNotificationConfigCache.displayPreviewInNotification) getBodyForConversation(
            message
        ) else COMLibApp.getContext().getString(2131887574)
    }

    private fun getPreviewTextForSpace(message: PushMessage.RichCardPush): String {
        return if (PushNotificationConfigCache.displayPreviewInNotification) getBodyForSpace(
            message
        ) else COMLibApp.getContext().getString(2131887574)
    }

    private fun getBodyForConversation(message: PushMessage.RichCardPush): String {
        val botTitle = message.richCard.json;

        // Converted bots get the card JSON formatted with its media type and alias tag; other bots
        // get only the chatbot display name drawn from the JSON, shown with an icon.
        return if (message.botInfo.isConvertedType) NotificationUtils.formatChatMessage(
            botTitle,
            MediaType(message.contentType.description),
            getUriAliasInfo(message.botInfo!!).toAliasTag
        ) else NotificationUtils.formatMessageWithIcon(
            ChatbotUtils.getChatbotDisplayName(botTitle)
        )
    }

    private fun getBodyForSpace(message: PushMessage.RichCardPush): String {
        val botTitle = message.richCard.json;
        val mediaType: MediaType = MediaType(message.contentType.description)

        // There is no converted-type check here because the space path is taken only for converted
        // bots.
        return NotificationUtils.formatChatMessage(
            botTitle,
            mediaType,
            getUriAliasInfo(message.botInfo!!).toAliasTag
        )
    }

}
