package unnamed

import sg.caltevia.tpg4gvoice.backup.api.receiver.BackupRestoreReceiver
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup

/**
 * The server's backup list for a restore request that names no backup: the most recent server
 * backup is restored with the requested threads; an empty list, a cancelled listing or a server
 * error is answered to the requester instead.
 */
class RestoreLastBackupCallback(
    private val receiver: BackupRestoreReceiver,
    private val pckgName: String,
    private val selectedThreads: List<String>,
    private val tag: String
) : BackupListener {

    override fun onBackupStarted() {}

    override fun onBackupProgress(indeterminate: Boolean, done: Long, total: Long, fromRestore: Boolean) {}

    override fun onBackupCompleted() {
        UiLog.debug(tag, "restoreLastServerBackup.onBackupCompleted", "Backup list cancelled")
        receiver.sendBroadcastIntent(IntentBuilder.createFileIntent(TransferResultCodes.OPERATION_CANCELLED), pckgName)
    }

    override fun onBackupsLoaded(backup: List<Backup>) {
        val last = backup.filterIsInstance<ServerBackup>().maxByOrNull { it.date }
        UiLog.debug(tag, "restoreLastServerBackup.onBackupsLoaded", "backups=${backup.size}, last=${last?.serverId}")
        if (last == null) {
            receiver.sendBroadcastIntent(IntentBuilder.createFileIntent(TransferResultCodes.BACKUP_NOT_FOUND), pckgName)
            return
        }
        receiver.restoreServerBackup(last.serverId, selectedThreads, pckgName)
    }

    override fun onBackupError(backupErrorPair: Pair<Int, String>) {
        UiLog.debug(tag, "restoreLastServerBackup.onBackupError", "code=$backupErrorPair")
        receiver.sendBroadcastIntent(IntentBuilder.createFileIntent(backupErrorPair), pckgName)
    }
}
