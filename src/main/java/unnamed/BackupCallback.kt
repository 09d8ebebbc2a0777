/*
 * Once the backup list loads, starts a backup with the fragment's current backupMode and passcode.
 */
package unnamed

import sg.caltevia.tpg4gvoice.backup.entities.Backup

class BackupCallback(val fragment: ChatBackupFragment, tag: String) :
    BackupActionListener(tag) {

    override fun onBackupsLoaded(list: List<Backup>) {
        super.onBackupsLoaded(list)
        fragment.startBackup(fragment.backupMode, fragment.passcode, true)
    }

}
