package unnamed

import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.utils.IntentCreator
import java.util.concurrent.CountDownLatch

/**
 * Defines a backup transfer action.
 * @param backup the transferred backup.
 * @param isDownload `true` indicates that the process must be configured as download, `false` otherwise.
 */
class BackupTransferAction(
    private val backup: LocalBackup,
    private val isDownload: Boolean
) : () -> Unit {
    /**
     * Posts the backup notification. Its intent opens the passcode authentication when the backup is locked and
     * the restore otherwise.
     */
    override fun invoke() {
        val actions = arrayOf(
            "notification_dismiss",
            "notification_restart_restore"
        )

        // Waits for the backup manager to tell whether the backup is locked
        val uri = backup.uri
        val reference = CameraIdHolder<Any?>()
        val latch = CountDownLatch(1)
        BackupManager.instance.unlockRestoreFile(uri, BackupLockedCallback(reference, latch), "")
        val isBackupLocked = try {
            // This blocks the calling thread, with no timeout, until BackupLockedCallback counts
            // the latch down. The callback must have stored a Boolean by then or the cast throws.
            latch.await()
            reference.value as Boolean
        } catch (e: InterruptedException) {
            UiLog.logException(IllegalStateException("Synchronization failed. uri=$uri | message=${e.message}"))
            // An interrupted wait is treated as unlocked, so the restore intent is used.
            false
        }

        val pendingIntent = if (isBackupLocked) {
            IntentCreator.getInstance().createPasscodeBackupIntent(
                COMLibApp.getContext(),
                backup.uri
            )
        } else {
            IntentCreator.getInstance().createRestoreIntent(
                COMLibApp.getContext(),
                backup.uri,
                ""
            )
        }

        // Both branches post the same notification; only the tag differs.
        if (isDownload) {
            BackupNotificationManager.postNotification(
                "download_action",
                R.string.backup_notification_channel_title,
                R.string.backup_notification_channel_desc,
                19,
                actions,
                pendingIntent
            )
        } else {
            BackupNotificationManager.postNotification(
                "upload_action",
                R.string.backup_notification_channel_title,
                R.string.backup_notification_channel_desc,
                19,
                actions,
                pendingIntent
            )
        }
    }
}
