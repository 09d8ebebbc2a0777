/*
 * An invokable action that schedules the chat identified by its URI to be marked as read.
 */
package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils

class NotificationUriAction(private val uri: URI) : () -> Unit {
    override fun invoke() {
        ChatNotificationUtils.scheduleMarkAsRead(
            uri
        )
    }
}
