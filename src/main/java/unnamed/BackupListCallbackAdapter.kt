/*
 * Forwards loaded backups: the base handler runs first, then
 * BackupManager.updateBackupListIfChanged gets listEntry and the list, then the listener.
 */
package unnamed

import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup

class BackupListCallbackAdapter(val listEntry: Int, val listener: BackupListener) : BackupActionListener("BackupManager") {
    override fun onBackupsLoaded(list: List<Backup>) {
        super.onBackupsLoaded(list)

        BackupManager.updateBackupListIfChanged(BackupManager.instance, listEntry, list)
        listener.onBackupsLoaded(list)
    }
}
