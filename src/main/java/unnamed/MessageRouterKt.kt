/*
 * Picks the handler for an incoming Firebase push: a web companion connect first, then data with
 * pnVersion 3.0; any other message goes to the V2 handler.
 */
package unnamed

import com.calmetra.kryptonite.Kryptonite
import com.google.firebase.messaging.RemoteMessage
import sg.caltevia.tpg4gvoice.utils.AppUtils

object MessageRouter {
    @JvmStatic
    fun createFromMessage(message: RemoteMessage): PushDataHolder {
        return when {
            (if (AppUtils.usesActionData()) message.data["action"] == "WEB_ACCESS_CONNECT"
            else Kryptonite.getValue(1) == message.messageType) -> {
                WebCompanionPushHandler(message.data)
            }

            message.data["pnVersion"] == "3.0" -> {
                PushNotificationHandlerV3(message.data)
            }

            else -> V2PushNotificationHandler(message)
        }
    }
}
