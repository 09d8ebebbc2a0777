/*
 * Adapts BackupListener callbacks to BackupFacade.onSearchCompleted for the wrapped presenter;
 * start, completion and progress events are ignored.
 */
package unnamed

import java.util.LinkedList
import sg.caltevia.tpg4gvoice.backup.entities.Backup

internal class BackupListListener(private val presenter: BackupFacade) : BackupListener {
    override fun onBackupStarted() {}
    override fun onBackupCompleted() {}
    override fun onBackupProgress(
        isRestore: Boolean,
        bytesTransferred: Long,
        totalBytes: Long,
        indeterminate: Boolean
    ) {
    }

    override fun onBackupsLoaded(list: List<Backup>) {
        BackupFacade.onSearchCompleted(presenter, list, TransferResultCodes.SUCCESS)
    }

    override fun onBackupError(error: Pair<Int, String>) {
        // On error an empty list is reported together with the error pair in place of the SUCCESS
        // code.
        BackupFacade.onSearchCompleted(presenter, LinkedList<Backup>(), error)
    }
}
