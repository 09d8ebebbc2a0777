/*
 * Reacts to broadcasts from backup notifications, choosing the work by the intent's action string:
 * it can restart the last failed restore, dismiss a notification, or open the device settings.
 * handleIntent dispatches on the action. fetchBackupNotification asks the NotificationHelper
 * controller for a notification and hands the result to NotificationCallback, which silences chat
 * notifications. dismissBackupNotification removes the notification named by the intent's extras.
 */
package sg.caltevia.tpg4gvoice.backup.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast

import com.calmetra.libs.notifications.SimpleNotification
import com.calmetra.libs.notifications.callbacks.IGetNotificationCallback

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.utils.AppUtils

import unnamed.ChatNotification
import unnamed.LogHelper
import unnamed.SharedHelperHolder
import unnamed.UiLog

/**
 * Class that handles backup notifications events
 */
class BackupNotificationBroadcastReceiver : SafeBroadcastReceiver(){

    override fun handleIntent(context: Context?, intent: Intent) {
        val action: String? = intent.action

        // TextUtils.isEmpty is true for both null and an empty string, so either case ends
        // handling here with an error log.
        if (TextUtils.isEmpty(action)) {
            UiLog.error(logTag, "onValidIntentReceived", "onReceive. Invalid action!")
            return
        }

        when (action) {
            "notification_restart_restore" -> {
                // The restore restarts first. Notifications of type 19 for the restore, upload and
                // download actions are then silenced, and the tapped notification is dismissed
                // last.
                BackupManager.instance.restartLastFailedRestore()
                fetchBackupNotification(19, "restore_action")
                fetchBackupNotification(19, "upload_action")
                fetchBackupNotification(19, "download_action")
                dismissBackupNotification(intent.extras)
            }
            "notification_dismiss" -> {
                dismissBackupNotification(intent.extras)
            }
            "notification_open_wifi_native_settings" -> {
                // Silences the type 17 backup_action notification and dismisses the tapped one
                // before the settings screen is launched.
                fetchBackupNotification(17, "backup_action")
                dismissBackupNotification(intent.extras)
                SharedHelperHolder.getHelper()
                val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // receiver's context rather than from an activity.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // context must be non-null here, since the !! operator throws otherwise. When no
                // activity can handle the intent, a short toast tells the user instead.
                if (!AppUtils.safeStartActivity(context!!, settingsIntent)) {
                    UiLog.warn(logTag, "onValidIntentReceived", "No application to handle intent to open the native settings")
                    Toast.makeText(
                        context,
                        sg.caltevia.tpg4gvoice.R.string.setting_there_no_app_to_handle,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> UiLog.debug(logTag, "onValidIntentReceived", "onReceive: Unexpected action= " + action)
        }
    }

    /**
     * Fetches the backup notification and marks it as silent
     *
     * @param notificationType requested notification type
     * @param actionName       requested notification action's name
     */
    fun fetchBackupNotification(notificationType: Int, actionName: String) {
        // The action name's String hash serves as the key, so a given name always maps to the same
        // value. Whatever the controller returns goes to a new NotificationCallback.
        NotificationHelper.getController().getNotification(
            notificationType,
            actionName.hashCode(),
            NotificationCallback()
        )
    }

    fun dismissBackupNotification(bundle: Bundle?) {
        if (bundle == null) {
            UiLog.error(logTag, "dismissBackupNotification", "Extras is null!")
            return
        }
        // Bundle.getInt returns 0 for a missing key, so absent extras send id 0 and type 0 to the
        // controller.
        val notificationId = bundle.getInt("notification_dismiss_id")
        val notificationType = bundle.getInt("notification_dismiss_id_status")

        // The controller takes the type first and the id second, which is the reverse of the order
        // the extras are read in.
        NotificationHelper.getController().dismissNotification(notificationType, notificationId)
    }

    /**
     * Marks a fetched chat notification as silent and publishes the change
     */
    class NotificationCallback : IGetNotificationCallback {
        override fun onNotification(simpleNotification: SimpleNotification?) {
                // A null result is ignored. Notifications that are not ChatNotification instances
                // are also left untouched, so only chat notifications get silent set before the
                // change is published.
                simpleNotification ?: return
                if (simpleNotification is ChatNotification) {
                    simpleNotification.silent = true
                    simpleNotification.notifyNotificationChanged()
                }
        }
    }
}
