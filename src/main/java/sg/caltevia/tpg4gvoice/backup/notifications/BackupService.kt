/*
 * Runs an Android service that keeps an ongoing notification visible while a backup or restore
 * runs and stops itself when the transfer ends. onStartCommand picks backup or restore mode from
 * the intent action, shows the matching notification and registers this service as a listener on
 * BackupManager.instance. onExported or onRestoreFinished then unregisters it and calls stopSelf,
 * unless the result code is one of two ignored codes. onDestroy removes both listener
 * registrations through unsubscribe, whichever mode the service ran in.
 */
package sg.caltevia.tpg4gvoice.backup.notifications

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder

import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.RestoreInfo

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils

import unnamed.BackupStateCallback
import unnamed.BackupProgressListener
import unnamed.CompatUtils
import unnamed.LogHelper
import unnamed.TransferResultCodes
import unnamed.UiLog

class BackupService : Service(), BackupProgressListener, BackupStateCallback {

    private val LOG_TAG = "BackupService"

    /**
     * Returning null means clients cannot bind, so the service is only driven by start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        UiLog.debug(LOG_TAG, "onCreate", "")
        super.onCreate()
        // From API 26, the channel is reset and a setup notification goes into the foreground as
        // soon as the service is created, before any start command is processed. Below that level,
        // the first notification comes from onStartCommand.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            NotificationChannelUtils.resetGeneralNotificationChannelId(
                this,
                "SILENT_NOTIFICATION_CHANNEL"
            )
            UiLog.debug(LOG_TAG, "showInitialSetupNotification", "Showing initial setup notification!")
            showForegroundNotification(sg.caltevia.tpg4gvoice.R.string.backup_and_restore, sg.caltevia.tpg4gvoice.R.string.backup_set_up)
        }
    }

    override fun onDestroy() {
        UiLog.debug(LOG_TAG, "onDestroy", "")
        // Listeners are removed before super.onDestroy. stopForeground(true) then also removes the
        // notification.
        unsubscribe()
        super.onDestroy()
        stopForeground(true)
    }

    /**
     * The progress, start, URI, info and configuration callbacks have empty bodies. The service
     * only reacts to completion, through onExported and onRestoreFinished.
     */
    override fun onBackupProgress(threadId: Int, key: Int, threadTitle: String, size: Long, consumed: Long) {
    }

    override fun onTransferStarted(
        threadId: Int,
        key1: Int,
        key2: Int,
        threadTitle: String,
        size: Long,
        consumed: Long
    ) {
    }

    override fun onTransferFinished(threadId: Int, key1: Int, key2: Int, threadTitle: String, size: Long, consumed: Long) {}
    override fun onRestoreProgress(threadId: Int, key: Int, threadTitle: String, size: Long, consumed: Long) {}
    override fun onUriReceived(uri: Uri) {}
    override fun onRestoreInfoReceived(backup: Backup, info: RestoreInfo) {}
    override fun onBackupConfigured(config: BackupConfig, backup: Backup) {}

    override fun onStateChanged() {}
    override fun onExported(
        code: Pair<Int, String?>,
        uri: Uri,
        triggeredBy: String
    ) {
        // The Pair code is matched by equality against the TransferResultCodes constants.
        // MAX_BACKUPS_REACHED and APPLICATION_BUSY leave the service running with its listener
        // registered, and any other code stops it.
        when (code) {
            TransferResultCodes.MAX_BACKUPS_REACHED,
            TransferResultCodes.APPLICATION_BUSY -> {
                UiLog.debug(LOG_TAG, "onBackupFinished"
                        , "Ignoring event! uri=$uri"
                        + ", triggeredBy=$triggeredBy, code=$code")
            }
            else -> {
                UiLog.debug(LOG_TAG, "onBackupFinished"
                        , "Stopping service! uri=$uri"
                        + ", triggeredBy=$triggeredBy, code=$code")
                handleBackupFinished()
            }
        }
    }

    override fun onRestoreFinished(
        code: Pair<Int, String>,
        backup: Backup?,
        triggeredBy: String
    ) {
        // Follows the same rule as onExported: the two listed codes are only logged, and every
        // other code ends the restore session.
        when (code) {
            TransferResultCodes.MAX_BACKUPS_REACHED,
            TransferResultCodes.APPLICATION_BUSY -> {
                UiLog.debug(LOG_TAG, "onRestoreFinished"
                        , "Ignoring event! Backup=${backup?.name}"
                        + ", triggeredBy=$triggeredBy, code=$code")
            }
            else -> {
                UiLog.debug(LOG_TAG, "onRestoreFinished"
                        , "Stopping service! Backup=${backup?.name}"
                        + ", triggeredBy=$triggeredBy, code=$code")
                handleRestoreFinished()
            }
        }
    }


    fun handleBackupFinished() {
        UiLog.debug(LOG_TAG, "handleBackupFinished", "Service=$this")
        // Only the backup listener is removed here; onDestroy removes both again through
        // unsubscribe.
        BackupManager.instance.unregisterBackupListener(this)
        stopSelf()
    }

    fun handleRestoreFinished() {
        UiLog.debug(LOG_TAG, "handleRestoreFinished", "Service=$this")
        BackupManager.instance.unregisterRestoreListener(this)
        stopSelf()
    }

    /**
     * Shows a foreground notification with the given text.
     *
     * @param contentTitle The content title to show on the notification
     * @param subtitle     The subtitle to show on the notification
     */
    fun showForegroundNotification(
        @StringRes contentTitle: Int,
        @StringRes subtitle: Int
    ) {
        val debugMode = WmcApplication.debugMode
        val context = COMLibApp.getContext()
        // The channel is looked up with the same type that onCreate resets. Setting ongoing with
        // auto-cancel off keeps the user from swiping or tapping the notification away, and
        // setOnlyAlertOnce limits alerts to the first posting.
        val channel = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "SILENT_NOTIFICATION_CHANNEL")
        val notificationBuilder = NotificationCompat.Builder(context, channel)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(AttributeManager.INSTANCE.getResourceId(R.attr.wit_backup_icon))
                .setContentTitle(context.getString(contentTitle))
                .setContentText(context.getString(subtitle))
                .setNumber(0)
                .setAutoCancel(false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
        // The id is fixed, so each call replaces the notification already shown instead of adding
        // another. For example, the setup text from onCreate is swapped for the in-progress text
        // when a backup starts.
        startForeground(646019699, notificationBuilder.build())
    }

    /**
     * Unsubscribes all the listeners previously set when the service starts
     */
    fun unsubscribe() {
        UiLog.debug(LOG_TAG, "unsubscribe", "Service=$this")
        // Both listeners are removed regardless of which mode registered one, so this call fits
        // every exit path.
        val backupManager = BackupManager.instance
        backupManager.unregisterBackupListener(this)
        backupManager.unregisterRestoreListener(this)
    }

    /**
     * Processes the start command from the given intent
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every path returns START_STICKY. After a restart, the system may deliver a null intent,
        // which is only logged here.
        if (intent == null) {
            UiLog.warn(LOG_TAG, "onStartCommand", "Invalid intent!")
            return START_STICKY
        }

        val action = intent.action
        if (action.isNullOrEmpty()) {
            UiLog.error(LOG_TAG, "onStartCommand", "Action is null or empty!")
            return START_STICKY
        }

        UiLog.debug(LOG_TAG, "onStartCommand", "action=$action, service=$this")
        when {
            "show_backup_notification".contentEquals(action) -> {
                UiLog.debug(LOG_TAG, "showBackupNotification", "Showing backing up notification!")
                // For example, if BackupManager is idle, this shows the in-progress notification
                // and registers the listener, then handleBackupFinished unregisters it and calls
                // stopSelf at once. Because registration comes before the idle check, a backup
                // that is still running can report its end through onExported.
                showForegroundNotification(R.string.backup_in_progress, R.string.backup_set_up)
                val backupManager = BackupManager.instance
                backupManager.registerBackupListener(this)
                // check backup state to stop service
                if (backupManager.isIdle())
                    handleBackupFinished()
            }
            "show_restore_notification".contentEquals(action) -> {
                UiLog.debug(LOG_TAG, "showRestoreNotification", "showBackupNotification: Showing restoring notification!")
                // Restore mode mirrors backup mode, using the restore listener and
                // handleRestoreFinished.
                showForegroundNotification(R.string.backup_restoring, R.string.backup_set_up)
                val backupManager = BackupManager.instance
                backupManager.registerRestoreListener(this)
                // check backup state to stop service
                if (backupManager.isIdle())
                    handleRestoreFinished()
            }
            "dismiss_notification".contentEquals(action) -> {
                UiLog.debug(LOG_TAG, "onStartCommand", "Dismissing notification!")
                // Drops both listeners and stops the service, after which onDestroy removes the
                // notification.
                unsubscribe()
                stopSelf()
            }
            else -> UiLog.debug(LOG_TAG, "onStartCommand", "Invalid action=" + action)
        }

        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        UiLog.debug(LOG_TAG, "onTaskRemoved", "action=${rootIntent.action}")
        // Only a root intent whose action is ACTION_MAIN stops the service. Removing a task
        // started by any other action leaves a running transfer and its notification in place.
        if (Intent.ACTION_MAIN != rootIntent.action) {
            return
        }
        super.onTaskRemoved(rootIntent)
        unsubscribe()
        stopSelf()
    }
}
