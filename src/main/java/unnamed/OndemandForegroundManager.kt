package unnamed

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.content.ContextCompat

import com.calmetra.libs.notifications.IForegroundManager
import com.calmetra.libs.notifications.NotificationForegroundService

import unnamed.UiLog.debug

/**
* Foreground manager that starts and stops the notification foreground service on demand.
*/
internal class OndemandForegroundManager : IForegroundManager {

    /**
     * Id of the notification currently set as foreground, -1 when there is none
     */
    private var ongoingNotificationId : Int = -1

    override fun initialize(context: Context) {}

    override fun tearDown(context: Context) {}

    /**
     * Records this id before starting the service, so a later remove() only stops the service for
     * this same id.
     */
    override fun create(context: Context, id: Int, notification: Notification) {
        debug("OndemandForegroundManager", "create", "id=$id, buildVersion=${Build.VERSION.SDK_INT}")
        ongoingNotificationId = id

        val serviceIntent = Intent(context, NotificationForegroundService::class.java)
        serviceIntent.action = "action_start"
        serviceIntent.putExtra("extra_notification", notification)
        serviceIntent.putExtra("extra_id", id)

        // The full-screen PendingIntent is sent as its own extra and removed from the notification
        notification.fullScreenIntent?.run {
            notification.fullScreenIntent = null
            serviceIntent.putExtra("extra_pending_intent", this)
        }
        // On API 26 and later this uses startForegroundService, and the service must then call
        // startForeground promptly or the system stops it.
        ContextCompat.startForegroundService(context, serviceIntent)
    }

    override fun update(context: Context, enabled: Boolean) {}

    override fun remove(context: Context, id: Int) {
        debug("OndemandForegroundManager", "remove", "id=$id | currentOngoingNotification=$ongoingNotificationId")

        // Removals for any other id are ignored, so the service keeps running for the current
        // foreground notification.
        if (id != ongoingNotificationId) { return }
        // Clears the id first, so a second remove() for the same id does nothing.
        ongoingNotificationId = -1

        val serviceIntent = Intent(context, NotificationForegroundService::class.java)
        serviceIntent.action = "action_end"
        serviceIntent.putExtra("extra_id", id)
        context.startService(serviceIntent)
    }
}
