/*
 * Turns backup-listener events into one view callback, onBackupsListed, which pairs a result code
 * with a list of backups. When backups load, their count is checked against a configured
 * per-source cap to pick a success or limit code. Completion and errors report the list given at
 * construction. Start and progress events do nothing.
 */
package unnamed

import com.dortatra.wcl.Configuration
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.config.ConfigurationCache

class BackupListPresenter(val view: BackupsListedCallback, val backups: List<Backup>) : BackupListener {
    override fun onBackupStarted() {
    }

    override fun onBackupProgress(isSuccess: Boolean, max: Long, progress: Long, cancelled: Boolean) {
    }

    override fun onBackupCompleted() {
        view.onBackupsListed(TransferResultCodes.OPERATION_CANCELLED, backups)
    }

    override fun onBackupsLoaded(completedBackups: List<Backup>) {


        val backupCount = completedBackups.size

        val configuration = ConfigurationCache.INSTANCE.configuration


        // Falls back to 5 when no configuration is cached or the key is missing.
        var maxBackups: Int

        if (configuration != null) {
            try {
                maxBackups = configuration.getInt("/application/serviceproviderext/backupservice/maxbackupspersource")
            } catch (e: Configuration.ConfigNotFound) {
                maxBackups = 5
            }
        } else {
            maxBackups = 5
        }


        val result: Pair<Int, String>
        // The cap counts as reached at equality: with a cap of 5, five loaded backups already give
        // MAX_BACKUPS_REACHED.
        if (backupCount >= maxBackups) {

            result = TransferResultCodes.MAX_BACKUPS_REACHED

        } else {

            result = TransferResultCodes.SUCCESS


        }


        view.onBackupsListed(result, completedBackups)


    }

    override fun onBackupError(error: Pair<Int, String>) {


        view.onBackupsListed(error, backups)


    }
}
