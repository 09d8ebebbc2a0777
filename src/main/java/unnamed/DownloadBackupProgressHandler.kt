/*
 * Turns backup progress callbacks into percentages for the inherited ProgressHandler and reports
 * completion. The BackupManager listener is held only between onStart and onStop, so progress
 * arrives only while started.
 */
package unnamed

import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup

class DownloadBackupProgressHandler : ProgressHandler(TAG), BackupOperationCallback {
    override fun onProgress(ongoing: Boolean, progress: Long, total: Long, indeterminate: Boolean) {
        toPercent(progress, total).apply {
            handleNewProgressValue(this)
        }
    }

    override fun onStart() {
        BackupManager.registerProgressListener(this)
    }

    override fun onStop() {
        BackupManager.unregisterProgressListener(this)
    }

    override fun onComplete(ongoing: Boolean, backup: Backup, code: Pair<Int, String>, triggeredBy: String) {
        // Success requires the whole code pair to equal TransferResultCodes.SUCCESS, both the int
        // and the string.
        notifyFinished(code == TransferResultCodes.SUCCESS)
    }

    /**
     * A failure does not call notifyFinished.
     */
    override fun onFailed(ongoing: Boolean, triggeredBy: String) {
        // Nothing
    }

    companion object {
        private const val TAG = "DownloadBackupProgressHandler"
    }
}
