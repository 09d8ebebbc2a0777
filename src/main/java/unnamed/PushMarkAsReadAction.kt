package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils

/**
 * The "mark as read" action of a push notification, run once the conversation's uri is known:
 * the same work as the chat notification's action.
 */
object PushMarkAsReadAction : Function1<URI, Unit> {
    override fun invoke(uri: URI) {
        ChatNotificationUtils.scheduleMarkAsRead(uri)
    }
}
