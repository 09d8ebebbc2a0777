/*
 * Keeps a foreground service notification whose icon and text follow whether the session is
 * registered. initialize listens for control events until the library reports that it is
 * initialized, then subscribes to registration events and shows the first notification.
 * Registration events re-post the notification only when the flag changes. update and remove
 * re-post only after create has stored an id. create and tearDown start or end the foreground
 * service through intents.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.content.Intent

import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI
import com.calmetra.libs.notifications.IForegroundManager
import com.calmetra.libs.notifications.NotificationForegroundService
import com.calmetra.libs.notifications.R

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils

/**
 * Foreground manager implementation that shows a notification reflecting the session
 * registration state.
 */
class SessionStatusForegroundManager : IForegroundManager, SessionAPI.EventRegistrationCallback, ControlListener {

    /**
     * A value of -1 means no notification has been created yet; create sets it, tearDown resets it
     * and updateState checks it.
     */
    private var notificationId: Int = - 1
    /**
     * Volatile so that a write on one thread is seen by reads on other threads without locking.
     */
    @Volatile private var isRegistered = false

    override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
        UiLog.debug("SessionStatusForegroundManager", "onStateChanged", "State=$state")

        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        // Events that arrive before initialization are ignored; after that, the follow-up work is
        // queued as a task instead of running on the calling thread.
        if (!controlManager.isComLibInitialized) {
            return
        }

        val backgroundTask = WmcTask.Builder("SessionStatusForegroundManager.onStateChanged")
                .setPriority(1)
                .setDuplicatedPolicy(1)
                .setRunnable(SwitchRunnable2(this))
                .build()
        ThreadManager.execute(backgroundTask)
    }

    private fun buildNotification(
            context: Context,
            isMuted: Boolean,
            @StringRes content: Int
    ): Notification {
        val contentIntent = NotificationUtils.createPendingActivityIntent(
                SharedHelperHolder.getHelper().createMainIntent(context),
                false
        )

        val icon = if (isMuted) {
            AttributeManager.INSTANCE.getResourceId(2130968704)
        } else {
            AttributeManager.INSTANCE.getResourceId(2130970846)
        }

        // Ongoing and alert-once, so re-posting under the same id swaps the text and icon without
        // alerting again.
        return NotificationCompat
                .Builder(context, NotificationChannelUtils.getChannelIdForType(context, "DO_NOT_DISTURB_NOTIFICATION_CHANNEL"))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(content))
                .setNumber(0)
                .setAutoCancel(false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(contentIntent)
                .build()
    }

    private fun showNotification(context: Context, isRegistered: Boolean) {
        if (isRegistered) {
            // Both branches post under the same fixed id, so each call replaces the previous
            // notification, and create then stores that id.
            create(context, 1271154626, buildNotification(context, true, R.string.foreground_sessionstatus_not_muted))
        } else {
            create(context, 1271154626, buildNotification(context, false, R.string.foreground_sessionstatus_muted))
        }
    }

    /**
     * Updates the notification by replacing it.
     */
    private fun updateState(context: Context) = if (notificationId == - 1) {
        "Skipping update. Foreground notification was previously not created.".let { text ->
            UiLog.debug("SessionStatusForegroundManager", "updateState", text)
        }
    } else {
        "Intentionally skipping destruction of foreground service".let { text ->
            UiLog.debug("SessionStatusForegroundManager", "updateState", text)
        }
        // Reached only once an id exists; the service keeps running and the notification is
        // re-posted with the current flag.
        showNotification(context, isRegistered)
    }

    override fun initialize(context: Context) {
        with(ControlManager.getInstance() as ControlManagerImpl) {
            // Register as a control listener
            if (!listeners.contains(this@SessionStatusForegroundManager)) {
                // The contains check stops repeated initialize calls from adding the listener
                // twice.
                listeners.add(this@SessionStatusForegroundManager)
            }

            // Once COMLib is initialized, control events are no longer needed
            if (isComLibInitialized) {
                listeners.remove(this@SessionStatusForegroundManager)
                // Register for session registration events
                COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this@SessionStatusForegroundManager)
            }

            // Set our initial state
            this@SessionStatusForegroundManager.isRegistered = isRegistered()
        }

        // Show a notification from now on
        showNotification(context, isRegistered)
    }

    /**
     * After teardown, update and remove skip re-posting until create runs again.
     */
    override fun tearDown(context: Context) {
        // Return to the initial state
        notificationId = - 1

        val intent = Intent(context, NotificationForegroundService::class.java).apply {
            action = "action_end"
            putExtra("extra_id", notificationId)
        }

        context.startService(intent)
    }

    override fun update(context: Context, force: Boolean) {
        UiLog.debug("SessionStatusForegroundManager", "update", "Update requested")

        // The lock guards only the read and the assignment; updateState runs outside it.
        synchronized(this) {
            // Update the registered status

            val controlManager = ControlManager.getInstance() as ControlManagerImpl
            isRegistered = controlManager.isRegistered()
        }

        updateState(context)
    }

    /**
     * The id argument is only logged; removal is handled as a refresh of the single notification.
     */
    override fun remove(context: Context, id: Int) {
        UiLog.debug("SessionStatusForegroundManager", "remove", "Remove for id=$id requested")

        updateState(context)
    }

    override fun create(context: Context, id: Int, notification: Notification) {
        UiLog.debug("SessionStatusForegroundManager", "create", "Creating notification for id=$id notification=$notification")
        // Remember the id of the created notification
        notificationId = id
        val intent = Intent(context, NotificationForegroundService::class.java).apply {
            action = "action_start"
            putExtra("extra_notification", notification)
            putExtra("extra_id", id)
        }

        // Android expects a service started this way to call startForeground soon after, here
        // using the notification passed in the extras.
        ContextCompat.startForegroundService(context, intent)
    }

    /**
     * Updates the notification when the registration state changes.
     * @param state The current session state.
     * @param error The session registration error, if applicable.
     * @param reasonCause The reason cause reported with the event.
     * @param statusCode The SIP status code reported with the event.
     */
    override fun onEventRegistration(state: Session.SessionState?, error: Session.SessionRegistrationError?, reasonCause: Int, statusCode: Int) {
        val isRegistered = state == Session.SessionState.REG_STATE_REGISTERED
        // The comparison happens before the overwrite, so two registered events in a row post the
        // notification only once.
        val hasChanged = this.isRegistered != isRegistered

        this.isRegistered = isRegistered
        val logMessage = "Session state. $state sessionRegistrationError=$error reasonCause=$reasonCause sipStatusCode=$statusCode" +
                " isRegistered=${this.isRegistered} update=$hasChanged"
        UiLog.debug("SessionStatusForegroundManager", "onEventRegistration", logMessage)

        if (hasChanged) {
            // This callback receives no Context, so the library's application context is used.
            val context: Context = COMLibApp.getContext()
            showNotification(context, this.isRegistered)
        }
    }
}
