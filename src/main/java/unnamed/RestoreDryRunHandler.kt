/*
 * Handles the result of a backup restore dry run: it logs the status, releases the backup file,
 * and then either reports failure or starts the real restore through `BackupManager`.
 */
package unnamed

import android.os.ParcelFileDescriptor
import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Called when the backup restore dry run is completed
 */
class RestoreDryRunHandler constructor(
    val fileDescriptor: ParcelFileDescriptor?,
    val backup: LocalBackup,
    val restoreConfig: RestoreConfig,
    val replaceExisting: Boolean,
    val restoreMode: Int
) : BackupAPI.RestoreDryRunCallback {
    override fun onRestoreDryRun(result: Int, restoreInfo: RestoreInfo?) {
        val backupManager = BackupManager.instance
        UiLog.debug(
            "BackupManager",
            "doRestoreDryRun.restoreDryRun",
            "Restore dry run finished with status: $result"
        )

        // The descriptor is closed before either branch, and `closeQuietly` is used so that a
        // close error does not stop the branches below.
        AppUtils.closeQuietly(fileDescriptor)

        // The branch depends only on `restoreInfo`; the `result` code is only logged. A missing
        // info is reported as `INVALID_URI` with the backup's own trigger.
        if (restoreInfo == null) {
            backupManager.notifyRestoreFinished(
                TransferResultCodes.INVALID_URI,
                backup,
                backup.trigger
            )
        } else {
            // All five constructor values are passed on unchanged, together with the info from the
            // dry run.
            backupManager.doRestore(
                restoreConfig,
                restoreInfo,
                backup,
                replaceExisting,
                restoreMode
            )
        }
    }
}
