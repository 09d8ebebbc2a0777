/*
 * Handles the chat notification built for a push message, then acknowledges the push. A null
 * notification is acknowledged as not processed and its sync record is deleted by message id.
 * Otherwise the acknowledgement carries a PushSyncLambda2 built from the message and the
 * notification.
 */
package unnamed

import sg.caltevia.tpg4gvoice.push.PushNotificationsManager

class PushReadyCallback(
    val handler: PushNotificationHandlerV3,
    val message: PushMessage
) : (BaseChatNotification?) -> Unit {

    override fun invoke(notification: BaseChatNotification?) {
        when (notification) {
            null -> {
                UiLog.warn(
                    "V3PushNotificationHandler",
                    "handlePushNotificationMessage.whenReady",
                    "Unable to create notification, sending non-processed Ack and ignoring.."
                )
                PushNotificationHandlerV3.sendPushAck(handler, message, false)
                PushNotificationsManager.deleteBySyncId(message.id)
            }
            else -> {
                PushNotificationHandlerV3.sendPushAck(handler, message,
                    action = PushSyncLambda2(message, notification)
                )
            }
        }
    }
}
