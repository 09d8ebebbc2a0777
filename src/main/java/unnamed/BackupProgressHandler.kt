package unnamed

import android.net.Uri
import com.dortatra.wcl.api.backup.BackupConfig
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup

/**
 * Progress of the ongoing backup for the backup progress screen: the overall bytes written of the
 * estimated total that the backup listeners get with each finished transfer step, and the end of
 * the export.
 */
class BackupProgressHandler : ProgressHandler("BackupProgressHandler"), BackupStateCallback {
    /**
     * Registration here and removal in onStop mean callbacks arrive only between start and stop.
     */
    override fun onStart() {
        BackupManager.instance.registerBackupListener(this)
    }

    override fun onStop() {
        BackupManager.instance.unregisterBackupListener(this)
    }

    override fun onTransferFinished(backupId: Int, phase: Int, threads: Int, threadName: String, written: Long, total: Long) {
        handleNewProgressValue(toPercent(written, total))
    }

    override fun onExported(code: Pair<Int, String>, uri: Uri, triggeredBy: String) {
        // Finishes as successful unless the result code is classified as an error.
        notifyFinished(BackupUtils.isErrorResult(code).not())
    }

    override fun onTransferStarted(major: Int, minor: Int, totalDone: Int, threadName: String, written: Long, total: Long) {
        // no-op: the progress within one thread; the overall progress comes with onTransferFinished
    }

    override fun onBackupConfigured(config: BackupConfig, backup: Backup) {
        // no-op
    }

    override fun onUriReceived(uri: Uri) {
        // no-op
    }
}
