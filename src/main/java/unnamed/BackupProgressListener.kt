package unnamed

import com.dortatra.wcl.api.backup.RestoreInfo
import sg.caltevia.tpg4gvoice.backup.entities.Backup

/**
 * Events of a running restore and the per-thread progress of backups and restores, registered
 * with BackupManager.registerRestoreListener.
 */
interface BackupProgressListener {

    fun onRestoreInfoReceived(backup: Backup, info: RestoreInfo)

    fun onRestoreFinished(code: Pair<Int, String>, backup: Backup?, triggeredBy: String)

    fun onBackupProgress(current: Int, total: Int, threadTitle: String, transferredBytes: Long, totalBytes: Long)

    fun onRestoreProgress(current: Int, total: Int, threadTitle: String, transferredBytes: Long, totalBytes: Long)

    fun onStateChanged()
}
