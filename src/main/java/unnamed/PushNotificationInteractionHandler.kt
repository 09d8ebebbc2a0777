package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper

/**
 * Handles interaction with push notifications
 */
open class PushNotificationInteractionHandler {
    /**
     * Handle the interaction conditions.
     *
     * @param info The conversation info.
     * @return True if we have the required permissions to proceed with the interaction, false otherwise.
     */
    fun handleInteractionConditions(info: PushConversationInfo): Boolean {
        // With denied permissions the interaction stops here: the splash screen is launched, the
        // notification is dismissed and false is returned.
        if (PermissionUtils.hasDeniedPermissionGroups(COMLibApp.getContext())) {
            UiLog.debug(
                "PushNotificationInteractionHandler",
                "handleInteractionConditions",
                "Missing mandatory permissions, launching splash screen.."
            )
            launchSplashScreen()

            // Dismiss the current notification.
            val uri: String = if (info.conversationType == 2) when {
                !PhoneHelperHolder.getUriHelper().isConfigured() -> {
                    UiLog.warn(
                        "PushConversationInfo",
                        "toConvClean",
                        "We don't have a config to use URI utilities"
                    )
                    info.conversationInfoId
                }
                else -> PhoneHelperHolder.getUriHelper().getUriString(info.conversationInfoId)
            } else info.conversationInfoId
            NotificationHelper.getController().dismissNotification(
                5,
                uri.hashCode()
            )
            return false
        }
        // The comlib is initialized only when idle. True is returned in both cases.
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibIdle) {
            UiLog.debug(
                "PushNotificationInteractionHandler",
                "handleInteractionConditions",
                "Initializing comlib"
            )
            (ControlManager.getInstance() as ControlManagerImpl).initialize(false, 0)
        }
        return true
    }

    /**
     * Closes the notification drawer before a click opens a screen: the click reaches a receiver,
     * not an activity, so the drawer stays open otherwise (as launchSplashScreen closes it).
     */
    @SuppressLint("MissingPermission")
    fun prepareForClick() {
        CompatUtils.hideNotificationDrawer(COMLibApp.getContext())
    }

    @SuppressLint("MissingPermission")
    fun launchSplashScreen() {
        val context = COMLibApp.getContext()
        // Close the notification drawer (if it was opened)
        CompatUtils.hideNotificationDrawer(context)

        // Create the intent and start
        val intent = SharedHelperHolder.getHelper().createLaunchIntent(context)
        startIntentFromNotification(intent)
    }

    fun startIntentFromNotification(intent: Intent) {
        // Needed to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Marks the launched screen as opened from a notification.
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_FROM_NOTIFICATION", true)
        COMLibApp.getContext().startActivity(intent)
    }
}
