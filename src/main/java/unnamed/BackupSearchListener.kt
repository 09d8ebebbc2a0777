package unnamed

import sg.caltevia.tpg4gvoice.backup.entities.Backup

/**
 * Told when a search for backups ended, registered with BackupManager.registerSearchListener:
 * the sources searched, the backups known and the errors of the sources that failed.
 */
interface BackupSearchListener {

    fun onBackupSearchFinished(success: Boolean, sources: List<Int>, backupList: List<Backup>,
                               errorList: List<Pair<Int, String>>)
}
