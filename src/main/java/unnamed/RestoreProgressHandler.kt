/*
 * Turns BackupManager restore callbacks into ProgressHandler updates: onStart registers this as a
 * restore listener and onStop unregisters it, so the two must be paired. Progress callbacks become
 * percentages through toPercent, and a finished restore reports success when isErrorResult is
 * false.
 */
package unnamed

import com.dortatra.wcl.api.backup.RestoreInfo
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup

class RestoreProgressHandler : ProgressHandler("RestoreProgressHandler"), BackupProgressListener {
    override fun onStart() {
        BackupManager.instance.registerRestoreListener(this)
    }

    override fun onStop() {
        BackupManager.instance.unregisterRestoreListener(this)
    }

    override fun onStateChanged() {
        // no-op
    }

    override fun onRestoreFinished(code: Pair<Int, String>, backup: Backup?, triggeredBy: String) {
        // The backup and triggeredBy arguments are not used; only the code decides success.
        notifyFinished(BackupUtils.isErrorResult(code).not())
    }

    override fun onBackupProgress(status: Int, trigger: Int, threadTitle: String, totalCount: Long, currentCount: Long) {
        handleNewProgressValue(toPercent(totalCount, currentCount))
    }

    override fun onRestoreProgress(status: Int, result: Int, threadTitle: String, currentCount: Long, totalCount: Long) {
        handleNewProgressValue(toPercent(currentCount, totalCount))
    }

    override fun onRestoreInfoReceived(backup: Backup, info: RestoreInfo) {
        // no-op
    }
}
