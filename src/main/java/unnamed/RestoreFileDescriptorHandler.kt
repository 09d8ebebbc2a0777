package unnamed

import android.os.ParcelFileDescriptor
import com.dortatra.wcl.api.BackupAPI
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Ends the restore of a local backup (DoRestoreTask): the backup file is closed and no longer in
 * use, the stored request of the ongoing restore is cleared unless the restore failed (the failure
 * notification's "Restart restore" runs it again), and the restore listeners get the result of
 * the comlib's status.
 */
class RestoreFileDescriptorHandler(
    private val fileDescriptor: ParcelFileDescriptor,
    private val backup: LocalBackup
) : BackupAPI.RestoreCompleteCallback {
    override fun onRestoreComplete(result: Int) {
        UiLog.debug("BackupManager", "doRestore.doInBackground.restoreStart", "Restore finished with status: $result")
        AppUtils.closeQuietly(fileDescriptor)
        backup.isInUse = false
        val code = TransferResultMapper.fromStatus(result)
        if (!BackupUtils.isErrorResult(code)) {
            PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "preferences_ongoing_restore_data", "",
                    "preferences_ongoing_restore_data", "")
        }
        BackupManager.notifyRestoreFinished(code, backup, backup.trigger)
    }
}
