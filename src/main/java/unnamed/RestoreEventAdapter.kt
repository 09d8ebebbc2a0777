package unnamed

import com.dortatra.wcl.api.backup.RestoreInfo
import sg.caltevia.tpg4gvoice.backup.entities.Backup

/**
 * Empty implementation of [BackupProgressListener]
 * to avoid boilerplate of needing to implement whole interface when only interested in few methods.
 */
open class RestoreEventAdapter : BackupProgressListener {
    override fun onRestoreInfoReceived(backup: Backup, info: RestoreInfo) {
    }

    /**
     * backup is nullable, so overrides must handle failures reported without a backup.
     */
    override fun onRestoreFinished(code: Pair<Int, String>, backup: Backup?, triggeredBy: String) {
    }

    override fun onBackupProgress(
        totalItems: Int,
        processedItems: Int,
        threadTitle: String,
        startTimeMillis: Long,
        durationMillis: Long,
    ) {
    }

    override fun onRestoreProgress(
        totalItems: Int,
        processedItems: Int,
        threadTitle: String,
        startTimeMillis: Long,
        durationMillis: Long,
    ) {
    }

    /**
     * Empty by default, so overrides need not call super on any callback here.
     */
    override fun onStateChanged() {
    }
}
