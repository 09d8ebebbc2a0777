/*
 * Handles the end of a local backup run: it reads the backup file's size, records it in
 * BackupManager's shared operation state, then branches on the status code passed to
 * onBackupComplete. Status 0 passes the kept file to an upload with a BackupUploadCallback2. Codes
 * 1, 3, 6 and 7 delete the local file and report a finish. Any other code reports a finish but
 * keeps the file. Every branch overwrites the preferences_ongoing_backup_data preference.
 */
package unnamed

import android.net.Uri
import android.os.ParcelFileDescriptor
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.backup.BackupEstimates
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

class BackupCompleteHandler(
    private val backupFd: ParcelFileDescriptor,
    private val backup: LocalBackup,
    private val backupFileUri: Uri,
    private val transferId: Int,
    private val triggeredBy: String,
    private val estimates: BackupEstimates
) : BackupAPI.BackupCompleteCallback {
    override fun onBackupComplete(callback: Int) {
        UiLog.debug("BackupManager", "doBackup.doInBackground.backupStart", "Backup finished with status: $callback")
        // The size must be read from the descriptor before closeQuietly closes it on the next
        // line.
        val backupFileSize = backupFd.statSize
        AppUtils.closeQuietly(backupFd)
        WmcApplication.debugMode
        // backup.size comes from the URI, separately from the descriptor size that feeds the
        // operation state below.
        backup.size = UriHandlerRegistry.getFileSize(COMLibApp.getContext(), backupFileUri)
        val backupManager = BackupManager
        // This is shared BackupManager state, and thread and total both receive the same
        // descriptor size.
        val operationState = BackupManager.operationState
        operationState.operationType = 3L
        operationState.thread = backupFileSize
        operationState.total = backupFileSize
        when (callback) {
            0 -> {
                // On status 0 the file is kept, and the preference is overwritten only after
                // uploadLocalBackup has been called.
                backupManager.searchManager.uploadLocalBackup(backup, transferId, BackupUploadCallback2(triggeredBy, callback, backupFileUri))
                PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "preferences_ongoing_backup_data", "", "preferences_ongoing_backup_data", "")
            }
            3, 6, 7 -> {
                PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "preferences_ongoing_backup_data", "", "preferences_ongoing_backup_data", "")
                // These codes discard the local backup file before reporting their mapped status.
                BackupUtils.deleteLocalBackup(backupFileUri)
                backupManager.notifyBackupFinished(TransferResultMapper.fromStatus(callback), backupFileUri, triggeredBy)
            }
            1 -> {
                var status = TransferResultMapper.fromStatus(callback)
                try {
                    // Status 1 is checked again against free space at the external files path. If
                    // estimates.expectedBackupSize() does not fit, the status mapped from 6 is
                    // reported instead. An IllegalArgumentException from the check reports
                    // INVALID_URI.
                    val freeSpace = DeviceUtils.hasFreeStorage(
                        (StorageManager.getInstance() as StoragePathProvider).getExternalFilesDirPath(), estimates.expectedBackupSize())
                    if (!freeSpace) status = TransferResultMapper.fromStatus(6)
                } catch (e: IllegalArgumentException) {
                    UiLog.debug("BackupManager", "doBackup.doInBackground.backupStart", "IllegalArgumentException detected checking available space. message=" + e.message)
                    status = TransferResultCodes.INVALID_URI
                }
                PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "preferences_ongoing_backup_data", "", "preferences_ongoing_backup_data", "")
                BackupUtils.deleteLocalBackup(backupFileUri)
                backupManager.notifyBackupFinished(status, backupFileUri, triggeredBy)
            }
            else -> {
                // Unlisted codes report their mapped status without deleting the backup file.
                PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "preferences_ongoing_backup_data", "", "preferences_ongoing_backup_data", "")
                backupManager.notifyBackupFinished(TransferResultMapper.fromStatus(callback), backupFileUri, triggeredBy)
            }
        }
    }
}
