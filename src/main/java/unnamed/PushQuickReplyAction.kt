package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils

/**
 * The quick reply of a push notification, sent once the conversation's uri is known: the same
 * work as the chat notification's reply (an empty text sends nothing).
 */
class PushQuickReplyAction(val replyText: String?) : Function1<URI, Unit> {
    override fun invoke(uri: URI) {
        ChatNotificationUtils.scheduleQuickReply(uri, replyText)
    }
}
