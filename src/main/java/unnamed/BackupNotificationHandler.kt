/*
 * Builds the Android notification for backup events on the backup notification channel, using a
 * ChatNotification as the source of its content. The new notification's number is first merged
 * with the one already shown. Title, text, icons, colour and flags are then copied onto a builder,
 * with the text repeated in a big-text style so long messages can expand. The content intent,
 * alert settings and actions are added by the base handler's helpers. Grouped notifications are
 * never built for these types.
 */
package unnamed

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import com.calmetra.libs.notifications.INotificationsHandler
import com.calmetra.libs.notifications.SimpleNotification
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils

class BackupNotificationHandler : BaseNotificationHandler(), INotificationsHandler {

    override fun getNotification(newSimpleNotification: SimpleNotification, existingNotification: SimpleNotification?): NotificationCompat.Builder {
        // Requires a ChatNotification; any other SimpleNotification makes this cast throw. The
        // existing notification may be null, and the nullable cast below keeps null.
        val newNotification = newSimpleNotification as ChatNotification
        mergeNumber(newNotification, existingNotification)
        UiLog.trace("BackupNotificationHandler", "getNotification", "Creating new notification! Type=${newNotification.type}")

        val oldNotification = existingNotification as ChatNotification?

        val isDebugMode = WmcApplication.debugMode
        val builder = NotificationCompat.Builder(COMLibApp.getContext(), NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "BACKUP_NOTIFICATION_CHANNEL"))
                .setSmallIcon(newNotification.getSmallIconID())
                .setLargeIcon(newNotification.getBigIcon())
                .setContentTitle(newNotification.getTitle())
                .setContentText(newNotification.getText())
                .setOngoing(newNotification.isOngoing)
                .setAutoCancel(newNotification.isAutoCancel)
                .setNumber(newNotification.number)
                .setAutoCancel(newNotification.isAutoCancel)
                .setColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.colorPrimaryDark)))
                .apply {
                    // Sets the large icon a second time from bigIcon, only when that value is
                    // non-null, replacing the one set above.
                    newNotification.bigIcon?.let { setLargeIcon(it) }
                }

        builder.apply {
            val style = NotificationCompat.BigTextStyle()
            style.bigText(newNotification.getText())
            setStyle(style)
        }

        applyContentIntent(newNotification.type, builder, newNotification.contentIntent)
        // Gets the previous notification as well, so the alert can take into account what is
        // already displayed.
        configureAlert(builder, newNotification, oldNotification, newNotification.getTicker())
        addActions(builder, newNotification)

        return builder
    }

    /**
     * Returning null means these notifications get no clustered form.
     */
    override fun getClusteredNotification(otherNotifications: List<SimpleNotification>, newSimpleNotification: SimpleNotification, existingNotification: SimpleNotification): NotificationCompat.Builder? = null

    override fun canHandle(simpleNotification: SimpleNotification): Boolean {
        // Claims exactly these four type values; every other type is left to other handlers.
        return simpleNotification.type == 17
                || simpleNotification.type == 18
                || simpleNotification.type == 19
                || simpleNotification.type == 22
    }
}
