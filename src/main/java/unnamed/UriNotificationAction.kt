package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils

/**
 * Passes each given URI, together with the stored value, to the chat notification utilities.
 * @param fromFileId the value passed along with each URI.
 */
class UriNotificationAction(private val fromFileId: String) : (URI) -> Unit {
    /**
     * Called once per URI; every call passes the same fromFileId.
     */
    override fun invoke(uri: URI) {
        ChatNotificationUtils.scheduleQuickReply(uri, fromFileId)
    }
}
