package unnamed

import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * A common class for ACK result observers to handle results uniformily.
 *
 * @param callback A function to execute in reply to the `whenReady` call
 */
class AckResultHandler(private val callback: ((success: Boolean) -> Unit)?) : (Int) -> Unit {
    // 2: delivered, 1: revoked, 0: not delivered; other values are ignored
    override fun invoke(value: Int) {
        // Only 2 passes true; 1 and 0 pass false, and any other value never invokes the callback.
        when (value) {
            2 -> {
                callback?.invoke(true)
                UiLog.debug("V3PushNotificationHandler", "sendAck.whenReady", "ACK successfully delivered")
            }

            1 -> {
                callback?.invoke(false)
                UiLog.info("V3PushNotificationHandler", "sendAck.whenReady", "Push received was revoked, ignoring..")
            }

            0 -> {
                // Runs before the callback; the restriction flag is queried here and again for the
                // log line, as two separate reads.
                NotificationHelper.showBackgroundRestrictionNotification(DeviceUtils.isBackgroundDataRestricted())

                callback?.invoke(false)
                UiLog.debug("V3PushNotificationHandler", "sendAck.whenReady", "ACK not delivered, " + "dataSaverON=${DeviceUtils.isBackgroundDataRestricted()}. Showing generic notification..")
            }
        }
    }
}
