/*
 * Reports the outcome of one backup upload to BackupManager, for a trigger, backup type and uri
 * fixed at construction. Start and progress events are forwarded as they come, and each terminal
 * callback first writes empty values under the ongoing-upload preference key. A loaded server
 * backup is also put at the head of BackupManager.backups and saved through a ThreadManager task.
 * The file-not-found-retry error checks the file again and, if it still exists, starts a new
 * upload instead of finishing.
 */
package unnamed

import android.net.Uri
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup

class BackupUploadCallback2(
        private val trigger: String,
        private val backupType: Int,
        private val uri: Uri
) : BackupListener {
    override fun onBackupStarted() {
        BackupManager.instance.notifyStatus(false, trigger)
    }

    override fun onBackupCompleted() {
        PreferencesHelper.savePreference(
                PreferencesManager.getUserInstance(true),
                "preferences_ongoing_upload_data",
                "",
                "preferences_ongoing_upload_data",
                ""
        )
        BackupManager.instance.notifyBackupFinished(
                TransferResultCodes.OPERATION_CANCELLED,
                uri,
                trigger
        )
    }

    /**
     * Only the first element is used, so the list must not be empty or list[0] throws.
     */
    override fun onBackupsLoaded(list: List<Backup>) {
        val backup = list[0]
        PreferencesHelper.savePreference(
                PreferencesManager.getUserInstance(true),
                "preferences_ongoing_upload_data",
                "",
                "preferences_ongoing_upload_data",
                ""
        )
        // The result code comes from the backupType given at construction, not from the loaded
        // backup: for example 7 maps like 1 to FILE_NOT_REACHABLE, and a value outside 0 to 7,
        // such as 9, falls to SUCCESS.
        BackupManager.instance.notifyBackupFinished(
                when (backupType) {
                    0 -> {
                        TransferResultCodes.SUCCESS
                    }
                    1, 7 -> {
                        TransferResultCodes.FILE_NOT_REACHABLE
                    }
                    2 -> {
                        TransferResultCodes.SERVER_BUSY
                    }
                    3 -> {
                        TransferResultCodes.OPERATION_STOPPED
                    }
                    4 -> {
                        TransferResultCodes.OPERATION_RESUMED
                    }
                    5 -> {
                        TransferResultCodes.INTERNAL_ERROR
                    }
                    6 -> {
                        TransferResultCodes.INSUFFICIENT_STORAGE
                    }
                    else -> {
                        TransferResultCodes.SUCCESS
                    }
                },
                uri,
                trigger
        )

        // Source 0 returns after the notification; any other source must be a ServerBackup, or the
        // cast below throws ClassCastException.
        if (backup.source == 0) {
            // Not a server backup, nothing left to do
            return
        }

        // Add the uploaded backup to the beginning of the list
        BackupManager.backups.add(0, backup as ServerBackup)

        // The save is handed to ThreadManager as a task keyed to the BackupManager.db strand
        // rather than run inline here.
        val taskBuilder = WmcTask.Builder("BackupManager.getSaveBackupAction")
        taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("BackupManager.db"))
        taskBuilder.setRunnable(SwitchRunnable(backup))
        ThreadManager.execute(taskBuilder.build())
    }

    override fun onBackupProgress(
            isLocal: Boolean,
            bytesProcessed: Long,
            totalBytes: Long,
            resetStartTime: Boolean
    ) {
        BackupManager.instance.notifyProgress(
                isLocal,
                bytesProcessed,
                totalBytes,
                resetStartTime
        )
        if (resetStartTime) {
            BackupManager.backupOperationStartTime.value = 1L
        }
    }

    override fun onBackupError(code: Pair<Int, String>) {
        // Pair equality is structural, so any error with the same number and text as
        // FILE_NOT_FOUND_RETRY takes the retry path.
        if (code == TransferResultCodes.FILE_NOT_FOUND_RETRY) {
            val backupManager = BackupManager.instance
            val backupUri = uri
            PreferencesHelper.savePreference(
                PreferencesManager.getUserInstance(true),
                "preferences_ongoing_upload_data",
                "",
                "preferences_ongoing_upload_data",
                ""
            )
            val context = COMLibApp.getContext()
            // The first handler that accepts the uri decides whether the backup file exists
            val fileExists = UriHandlerRegistry.handlers.firstOrNull { it.isWritable(context, backupUri) }
                    ?.isReadable(context, backupUri)
                    ?: run {
                        // Having no handler that accepts the uri is logged as an assertion and
                        // treated the same as a missing file.
                        UiLog.logAssertException(IllegalStateException("No handler found for uri: $backupUri"))
                        false
                    }
            if (!fileExists) {
                UiLog.warn("BackupManager", "retryBackupUpload", "Backup file not found! uri=$backupUri, triggeredBy=$trigger")
                backupManager.notifyBackupFinished(TransferResultCodes.FILE_NOT_EXIST, backupUri, trigger)
                return
            }

            UiLog.debug("BackupManager", "retryBackupUpload", "uri=$backupUri, trigger=$trigger")

            // The retry builds a new LocalBackup for the same uri and trigger, and the local file
            // is kept, unlike on the other error path.
            val backup = LocalBackup(backupUri, trigger = trigger)

            val backupTaskBuilder = WmcTask.Builder("BackupManager.retryBackupUpload")
            backupTaskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("BackupManager"))
            backupTaskBuilder.setRunnable(DispatchRunnable9(backupUri, trigger, backup))
            ThreadManager.execute(WmcTask(backupTaskBuilder))
            return
        }

        PreferencesHelper.savePreference(
                PreferencesManager.getUserInstance(true),
                "preferences_ongoing_upload_data",
                "",
                "preferences_ongoing_upload_data",
                ""
        )
        // Every other error removes the local backup file and then reports the code unchanged to
        // BackupManager.
        BackupUtils.deleteLocalBackup(uri)
        BackupManager.instance.notifyBackupFinished(
                code,
                uri,
                trigger
        )
    }
}
