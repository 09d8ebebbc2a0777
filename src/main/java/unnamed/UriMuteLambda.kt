/*
 * Schedules the same mute setting for each URI it is called with; a null mute is passed on as is.
 */
package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils

class UriMuteLambda(private val mute: MuteValue?) : Function1<URI, Unit> {

    override fun invoke(uri: URI) {
        ChatNotificationUtils.scheduleMute(uri, mute)
    }
}
