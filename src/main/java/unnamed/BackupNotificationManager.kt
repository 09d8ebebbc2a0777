package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import java.io.File
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.backup.api.receiver.ExternalIntentBackupReceiverActivity
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.notifications.BackupNotificationBroadcastReceiver
import sg.caltevia.tpg4gvoice.backup.notifications.BackupService
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper

/**
 * The backup notifications. BackupInstaller registers it on BackupManager as backup, restore,
 * progress, search and import listener; it keeps the result of the last finished transfer and
 * posts a notification with a restart action when a restore fails. Notifications go through
 * BackupNotificationHandler (types 17, 18, 19, 22, backup channel) with id = tag.hashCode(), the
 * id BackupNotificationBroadcastReceiver fetches them by.
 */
object BackupNotificationManager : BackupStateCallback, BackupProgressListener, BackupOperationCallback,
    BackupSearchListener, FilesCallback {

    private const val TAG = "BackupNotificationManager"

    val instance: BackupNotificationManager = this

    /** The result of the last finished backup or restore; null until one finishes. */
    @Volatile
    var lastResultCode: Pair<Int, String>? = null

    /** Starts BackupService with action "show_backup_notification" or "show_restore_notification". */
    fun startBackupService(action: String, triggeredBy: String) {
        UiLog.debug(TAG, "startBackupService", "action=$action, triggeredBy=$triggeredBy")
        val context = COMLibApp.getContext()
        val intent = Intent(context, BackupService::class.java).setAction(action)
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * When the service can't be started from the background: a notification whose tap opens
     * ExternalIntentBackupReceiverActivity with the start-service request, which then starts it.
     */
    fun showOpenServiceNotification(context: Context, action: String, triggeredBy: String) {
        val intent = Intent(context, ExternalIntentBackupReceiverActivity::class.java)
            .setAction(BackupConstants.ACTION_START_BACKUP_SERVICE)
            .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_SERVICE_ACTION", action)
            .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME", triggeredBy)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        showAttentionRequiredNotification(
            context, intent,
            context.getString(R.string.notification_start_backup_restore_title),
            context.getString(
                R.string.notification_start_backup_restore_message,
                context.getString(com.calmetra.libs.notifications.R.string.app_name)
            ), "notification_backup_open_service"
        )
    }

    /** A notification whose tap starts the given activity intent. */
    fun showAttentionRequiredNotification(context: Context, intent: Intent, title: String, text: String, tag: String) {
        val notification = newNotification(context, 22, tag, title, text)
        notification.contentIntent = intent
        NotificationHelper.notify(notification)
    }

    /**
     * A notification of the given type with one broadcast action per name, handled by
     * BackupNotificationBroadcastReceiver with this notification's id and type.
     */
    fun postNotification(tag: String, @StringRes title: Int, @StringRes text: Int, type: Int, actions: Array<String>, contentIntent: Intent?) {
        val context = COMLibApp.getContext()
        val notification = newNotification(context, type, tag, context.getString(title), context.getString(text))
        notification.contentIntent = contentIntent
        for (action in actions) {
            val intent = Intent(context, BackupNotificationBroadcastReceiver::class.java)
                .setAction(action)
                .putExtra("notification_dismiss_id", notification.id)
                .putExtra("notification_dismiss_id_status", notification.type)
            val pendingIntent = PendingIntent.getBroadcast(context, (tag + action).hashCode(), intent,
                CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT))
            val label = if (action == "notification_restart_restore") R.string.backup_notification_restart_restore else R.string.general_close
            notification.addAction(0, context.getString(label), pendingIntent)
        }
        NotificationHelper.notify(notification)
    }

    private fun newNotification(context: Context, type: Int, tag: String, title: String, text: String): ChatNotification {
        val notification = ChatNotification(type, tag.hashCode(),
            NotificationChannelUtils.getChannelIdForType(context, NotificationChannelUtils.BACKUP_NOTIFICATION_CHANNEL))
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.wit_backup_icon))
        notification.setTitle(title)
        notification.setText(text)
        notification.setAutoCancel(true)
        return notification
    }

    override fun onExported(pair: Pair<Int, String>, uri: Uri, str: String) {
        lastResultCode = pair
    }

    override fun onRestoreFinished(code: Pair<Int, String>, backup: Backup?, triggeredBy: String) {
        lastResultCode = code
        // BackupNotificationBroadcastReceiver restarts the last failed restore from this one.
        if (BackupUtils.isErrorResult(code)) {
            postNotification("restore_action", R.string.backup_notification_channel_title,
                R.string.backup_notification_channel_desc, 19,
                arrayOf("notification_dismiss", "notification_restart_restore"), null)
        }
    }

    override fun onComplete(isBackup: Boolean, backup: Backup, status: Pair<Int, String>, comment: String) {
        lastResultCode = status
    }

    /**
     * A backup is about to start: BackupService shows its progress notification until it ends. An
     * app that asked for it from outside starts the service itself from API 31 on
     * (BackupRestoreReceiver.startBackupServiceIfRequired); this covers the rest.
     */
    override fun onBackupConfigured(backupConfig: BackupConfig, backup: Backup) {
        if (startsServiceFor(backup)) startBackupService("show_backup_notification", backup.trigger)
    }

    private fun startsServiceFor(backup: Backup): Boolean =
        !CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S) || COMLibApp.getContext().packageName == backup.trigger

    override fun onTransferFinished(i: Int, i2: Int, i3: Int, str: String, j: Long, j2: Long) {}
    override fun onTransferStarted(i: Int, i2: Int, i3: Int, str: String, j: Long, j2: Long) {}
    override fun onUriReceived(uri: Uri) {}
    override fun onRestoreInfoReceived(backup: Backup, info: RestoreInfo) {
        if (startsServiceFor(backup)) startBackupService("show_restore_notification", backup.trigger)
    }
    override fun onBackupProgress(current: Int, total: Int, threadTitle: String, transferredBytes: Long, totalBytes: Long) {}
    override fun onRestoreProgress(current: Int, total: Int, threadTitle: String, transferredBytes: Long, totalBytes: Long) {}
    override fun onStateChanged() {}
    override fun onProgress(isBackup: Boolean, current: Long, total: Long, isMediaCheck: Boolean) {}
    override fun onFailed(isBackup: Boolean, errMessage: String) {}
    override fun onBackupSearchFinished(success: Boolean, sources: List<Int>, backupList: List<Backup>, errorList: List<Pair<Int, String>>) {}
    override fun onFilesReady(status: String, files: List<File>) {}
    override fun onFilesPacked(status: String, files: List<File>, oneToOneContacts: List<Pair<Int, String>>) {}
    override fun onFileError(reason: String) {}
}
