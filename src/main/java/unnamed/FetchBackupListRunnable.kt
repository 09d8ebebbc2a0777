package unnamed

import java.io.File
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.storage.StorageManager

/**
 * Lists the local backups: the backup files under the backups folder, subfolders included
 * ([LocalBackupFileFilter]), go to [callback] in one list; a missing folder gives an empty one.
 */
class FetchBackupListRunnable(
    private val manager: LocalBackupFetcher,
    private val callback: BackupListener
) : Runnable {
    override fun run() {
        val directory = File((StorageManager.getInstance() as StoragePathProvider).getPath(3, 0))
        val backups = ArrayList<LocalBackup>()
        directory.listFiles(LocalBackupFileFilter(manager, backups))
        UiLog.debug("LocalManager", "fetchBackupList", "directory=$directory, backups=${backups.size}")
        callback.onBackupsLoaded(ArrayList<Backup>(backups))
    }
}
