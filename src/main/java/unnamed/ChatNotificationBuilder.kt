/*
 * Turns a text push into one chat notification delivered through a DeferredValue. Pushes with
 * group info produce a GroupChatCountNotification from createChatNotification; others produce an
 * UnreadCountNotification keyed by the sender. In both paths the text is a fixed no-preview string
 * when previews are disabled. Otherwise it is the push text or, for converted bot pushes, a bot
 * description, with icon formatting applied when ChatUtils2 accepts it. Every branch fills the
 * value synchronously except group pushes with previews on from non-converted bots, which hand the
 * value to a ContactSyncCallback registered as a contact cache-loaded listener.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.MediaType
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.contacts.ContactManager

/**
 * Group pushes, where groupInfo is not null, become a GroupChatCountNotification built from the
 * conversation id. All other pushes become an UnreadCountNotification built from the sender address.
 */
class ChatNotificationBuilder(pushNotificationData: PushMessage): PushNotificationHandler(pushNotificationData) {
    override fun getNotifications(): Observable3<BaseChatNotification> {
        // The cast throws ClassCastException for any push that is not a TextPush.
        val textPush = pushNotificationData as PushMessage.TextPush
        val result = DeferredValue<BaseChatNotification>()

        val chatInfo = textPush.groupInfo
        if (chatInfo != null) {
            if (!PushNotificationConfigCache.displayPreviewInNotification) {
                createChatNotification(
                    COMLibApp.getContext().getString(R.string.notification_chat_no_preview_text),
                    textPush.senderPeer,
                    chatInfo.convClean,
                    chatInfo.subject,
                    textPush.id,
                    textPush.timestamp
                ).apply(result::setValue)
            } else {
                // Converted bot pushes skip the contact listener and build their text from the bot
                // alias and content type.
                if (textPush.botInfo.isConvertedType) {
                    var text = buildCallABotDescription(textPush)
                    YouTubeHelper.hasVideoLink(text)
                    if (ChatUtils2.isNonEmptyValid(text)) {
                        text = NotificationUtils.formatMessageWithIcon(text)
                    }

                    createChatNotification(
                        text,
                        textPush.senderPeer,
                        chatInfo.convClean,
                        chatInfo.subject,
                        textPush.id,
                        textPush.timestamp
                    ).apply(result::setValue)
                } else {
                    // No value is set on result in this branch; whatever value it receives comes
                    // from ContactSyncCallback, which is given the push, this builder and result.
                    ContactManager.getInstance().addCacheLoadedListener(
                        ContactSyncCallback(
                            textPush,
                            this@ChatNotificationBuilder,
                            result
                        )
                    )
                }
            }
        } else {
            val text = if (!PushNotificationConfigCache.displayPreviewInNotification) {
                COMLibApp.getContext().getString(R.string.notification_chat_no_preview_text)
            } else {
                var previewText = if (textPush.botInfo.isConvertedType) {
                    buildCallABotDescription(textPush)
                } else {
                    textPush.text.value
                }
                YouTubeHelper.hasVideoLink(previewText)
                if (ChatUtils2.isNonEmptyValid(previewText)) {
                    previewText = NotificationUtils.formatMessageWithIcon(previewText)
                }
                previewText
            }

            val isDirect = textPush.botInfo.isDirectType
            // The notification id is the hash of the sender's convClean, so pushes from the same
            // sender share an id. The last argument is 256 for direct bot pushes and 1 otherwise.
            val notification = UnreadCountNotification(
                5,
                textPush.senderPeer.convClean.hashCode(),
                textPush.senderPeer,
                isDirect,
                textPush.id,
                textPush.timestamp,
                if (isDirect) 256 else 1
            )
            notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968705))
            notification.setText(text)
            notification.setNumber(1)
            val intent = createClickIntent(notification)
            notification.contentIntent = intent
            notification.soundMode = NotificationUtils.getSoundBehavior()
            // Actions are added after the click intent and sound mode are set, just before the
            // value is published.
            addNotificationActions(notification)
            result.setValue(notification)
        }
        return result
    }

    internal fun createChatNotification(
        text: String,
        senderPeer: PushPeer,
        convId: String,
        convSubject: String,
        serviceId: String,
        timestamp: Long
    ): GroupChatCountNotification {
        // Same setup as the one-to-one path, but the id hashes the conversation id, so all pushes
        // for one group share an id.
        val notification = GroupChatCountNotification(
            5,
            convId.hashCode(),
            senderPeer,
            serviceId,
            timestamp,
            ConversationId(convId),
            convSubject,
            1
        )
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968705))
        notification.setNumber(1)
        notification.setText(text)
        val intent = createClickIntent(notification)
        notification.contentIntent = (intent)
        notification.soundMode = NotificationUtils.getSoundBehavior()
        addNotificationActions(notification)
        return notification
    }

    private fun buildCallABotDescription(textPush: PushMessage.TextPush): String {
        // botInfo!! throws NullPointerException when the push carries no bot info; only the
        // converted-bot branches call this.
        val botName = getUriAliasInfo(textPush.botInfo!!).toAliasTag;
        val mediaType = MediaType(textPush.contentType.description)
        return NotificationUtils.formatChatMessage(
            textPush.text.value,
            mediaType,
            botName
        )
    }
}
