package unnamed

import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup

/**
 * Downloads a server backup (BackupFacade.transferBackup, source 1): the listener hears of the
 * transfer through the client, and [BackupDownloadCallback] writes the file and reports it.
 * The call is kept in pendingRestores until it ends, so it can be cancelled.
 */
class TransferBackupRunnable(
    private val manager: BackupServerManager,
    private val listener: BackupListener,
    private val backup: Backup,
    private val downloadData: TransferData
) : Runnable {

    override fun run() {
        val serverId = (backup as ServerBackup).serverId
        UiLog.debug(manager.logTag, "fetchRestore.execute", "Downloading backup=$serverId")
        manager.api.addListener(listener)
        listener.onBackupStarted()
        val call = manager.api.backupApi.downloadContent(serverId)
        manager.pendingRestores.add(call)
        call.enqueue(BackupDownloadCallback(manager, backup, downloadData, listener))
    }
}
