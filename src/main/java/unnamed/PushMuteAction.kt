package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils

/**
 * The "mute" action of a push notification, run once the conversation's uri is known: the same
 * work as the chat notification's action, for the chosen duration.
 */
class PushMuteAction(val muteValue: MuteValue) : Function1<URI, Unit> {
    override fun invoke(uri: URI) {
        ChatNotificationUtils.scheduleMute(uri, muteValue)
    }
}
