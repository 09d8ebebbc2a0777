/*
 * Continues a backup once the existing backups have been listed. It refreshes the manager's backup
 * list for requestId, then starts the backup with the stored parameters on success, or reports the
 * backup as finished with the result code.
 */
package unnamed

import android.net.Uri
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup

class BackupAvailabilityListener(val requestId: Int, val destinationUri: Uri, val backupConfig: BackupConfig, val backupEstimates: BackupEstimates, val backupPath: String, val includeMedia: Boolean, val retryCount: Int) : BackupsListedCallback {
    override fun onBackupsListed(resultCode: Pair<Int, String>, backups: List<Backup>) {
        UiLog.debug("BackupManager", "hasMaximumNumberOfBackupsReached.onBackupAvailability", "Maximum backups reached=$resultCode")
        val backupManager = BackupManager.instance
        BackupManager.updateBackupListIfChanged(backupManager, requestId, backups)
        // Any result other than SUCCESS ends the request without starting a backup.
        if (resultCode == TransferResultCodes.SUCCESS) {
            backupManager.doBackup(destinationUri, backupConfig, requestId, backupEstimates, backupPath, includeMedia, retryCount)
        } else {
            backupManager.notifyBackupFinished(resultCode, destinationUri, backupPath)
        }
    }

}
