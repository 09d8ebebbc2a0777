/*
 * Takes the events of an operation that runs before a restore of the given backup and passes them
 * on to BackupManager. Start and progress are forwarded. Completion is reported as
 * OPERATION_CANCELLED, and errors keep their code. Once the resulting backup is loaded, source 1
 * stores it as the pending local backup and reports success. Otherwise it restores with the known
 * info, or runs a dry run first to get it.
 */
package sg.caltevia.tpg4gvoice.backup

import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import unnamed.BackupListener
import unnamed.TransferResultCodes

class RestoreDryRunListener(
        private val backup: Backup,
        private val info: RestoreInfo?,
        private val config: RestoreConfig,
        private val progressEntries: Boolean,
        private val retries: Int
) : BackupListener {

    override fun onBackupStarted() {
        BackupManager.notifyStatus(true, backup.trigger)
    }

    override fun onBackupProgress(isBackup: Boolean, percentage: Long, backupSize: Long, gracefulStop: Boolean) {
        // Pass the progress
        if (isBackup) {
            // Backup progress reports this listener's backup size instead of the size given by the
            // callback.
            BackupManager.notifyProgress(isBackup, percentage, backup.size, gracefulStop)
        } else {
            BackupManager.notifyProgress(isBackup, percentage, backupSize, gracefulStop)
        }
    }

    override fun onBackupCompleted() {
        BackupManager.notifyBackupResult(backup, TransferResultCodes.OPERATION_CANCELLED, backup.trigger)
    }

    override fun onBackupError(code: Pair<Int, String>) {
        BackupManager.notifyBackupResult(backup, code, backup.trigger)
    }

    override fun onBackupsLoaded(backups: List<Backup>) {
        // Only the first loaded backup is used, and it must be a LocalBackup. An empty list
        // throws.
        val localBackup = backups[0] as LocalBackup
        if (backup.source == 1) {
            BackupManager.pendingLocalBackup = localBackup
            BackupManager.notifyBackupResult(localBackup, TransferResultCodes.SUCCESS, backup.trigger)
            return
        }

        // Restores with the restore info that is already known
        if (info != null) {
            BackupManager.doRestore(config, info, localBackup, progressEntries, retries)
            return
        }

        // Gets the restore info with a dry run
        BackupManager.doRestoreDryRun(config, localBackup, progressEntries)
    }
}
