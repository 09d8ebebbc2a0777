/*
 * Marks a restored notification as silent: it is muted, routed to the silent channel, shown
 * without delay, and given its date, timestamp, count and messages from the notification context.
 */
package unnamed

import android.content.Context
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils

/**
 * Applies settings to silent/muted restored notifications.
 */
object SilentNotificationApplier {

    /**
     * Applies silent/muted settings to the notification.
     */
    @JvmStatic
    fun applySilentSettings(context: Context, notification: ChatNotification, notificationContext: NotificationContext) {
        notification.soundMode = ChatNotification.SoundMode.MUTE
        // text2 holds the resolved id of the silent channel.
        notification.text2 = NotificationChannelUtils.getChannelIdForType(context, "SILENT_NOTIFICATION_CHANNEL")
        notification.setTimeStamp(notificationContext.date)
        notification.timestamp = notificationContext.timestamp
        notification.setNumber(notificationContext.number)
        notification.setDisplayDelay(0)
        notification.setIsRestored(true)

        // Only BaseChatNotification2 carries a message list; other notification types skip this
        // step.
        if (notification is BaseChatNotification2) {
            notification.messages = notificationContext.messages
        }
    }
}
