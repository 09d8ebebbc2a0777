/*
 * Turns per-thread byte reports from a backup into an overall total and passes it to every
 * BackupManager listener. The progress map and Ref holders belong to the creator, so totals and
 * thread counts persist across onProgress calls. Each call stores the total and the estimate in
 * BackupManager.operationState before notifying.
 */
package unnamed

import com.dortatra.wcl.api.backup.BackupConfig
import kotlin.jvm.internal.Ref
import sg.caltevia.tpg4gvoice.backup.BackupManager

class BackupProgressCallback(
        val progress: MutableMap<String, Long>,
        val totalBytesWritten: Ref.LongRef,
        val lastThreadName: Ref.ObjectRef<String>,
        val threadCount: Ref.IntRef,
        val totalEstimated: Long,
        val backupId: Int,
        val phase: Int
) : BackupConfig.ProgressCallback {

    override fun onProgress(threadName: String, bytesWritten: Long, totalSize: Long) {
        progress[threadName] = bytesWritten
        totalBytesWritten.element = progress.values.sum()
        val lastName = lastThreadName.element

        // Counts on every name switch, so reports alternating A, B, A add three rather than two;
        // e.g. {A=100} followed by B at 50 sums to 150.
        if (!lastName.contentEquals(threadName)) {
            threadCount.element += 1
            lastThreadName.element = threadName
        }
        val operationState = BackupManager.operationState
        operationState.thread = totalBytesWritten.element
        val percent = operationState.thread
        operationState.total = totalEstimated
        UiLog.debug(
            "BackupManager", "getBackupProgressCb.ProgressCallback",
            "Current bytes progress:$threadName, written/thread  $bytesWritten from total/thread $totalSize" +
                    " | totalWritten $percent totalEstimated $totalEstimated"
        )

        val threads = threadCount.element
        val (thread, total1) = BackupManager.operationState

        BackupManager.backupListeners.forEach {
            it.onTransferFinished(backupId, phase, threads, threadName, thread, total1)
        }
    }

}
