package unnamed

import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import kotlin.jvm.internal.Ref
import sg.caltevia.tpg4gvoice.backup.BackupManager

/**
 * The Ref holders keep state shared with the creator across onProgress calls.
 */
class RestoreProgressCallback(
    val info: RestoreInfo,
    val name: Ref.ObjectRef<String>,
    val totalDone: Ref.IntRef,
    val notify: Ref.LongRef,
    val estimatedBytes: Long,
    val progress: MutableMap<String, Long>,
    val totalBytesWritten: Ref.LongRef
) : RestoreConfig.ProgressCallback {
    override fun onProgress(threadName: String, bytesWritten: Long, totalBytes: Long) {
        UiLog.debug(
            "BackupManager",
            "getRestoreProgressCb.ProgressCallback",
            "Current bytes progress:" + threadName + ", written " + bytesWritten + " from total " + totalBytes
        )

        // With several chats, a change of thread name marks the next chat. totalDone is
        // incremented and, unless the chat is blocked, a load broadcast is sent. An empty name
        // counts as blocked. A name not found in info is logged and counts as not blocked.
        if (info.threads().size > 1) {
            if (!this.name.element.contentEquals(threadName)) {
                totalDone.element++

                // This is the first callback of a new chat in the backup list
                val isBlockedChat = if (threadName.isNotEmpty()) {
                    info.threads().firstOrNull { infoThread -> threadName.contentEquals(infoThread.name()) }?.isBlocked
                        ?: run {
                            UiLog.debug("BackupManager", "isThreadBlocked", "Error searching thread=" + threadName)
                            false
                        }
                } else true

                if (!isBlockedChat)
                    BackupManager.sendLoadChatBroadcast(threadName)
            }

        } else {
            // 1 chat at backup list - send the loading UI broadcast whenever the written bytes pass the threshold share of the estimate
            if (notify.element != 0L &&
                notify.element.toDouble() / (estimatedBytes.toDouble() * BackupManager.threshold) > 1.0
            ) {
                // Reached only when notify is non-zero and exceeds estimatedBytes × threshold. For
                // example, an estimate of 1,000,000 with threshold 0.1 fires once notify passes
                // 100,000, and counting then restarts from zero.
                notify.element = 0
                BackupManager.sendLoadChatBroadcast("")
            }
            notify.element += bytesWritten
        }

        // Keep the progress for each chat thread in real-time and show the user the amount downloaded globally
        progress[threadName] = bytesWritten
        // Each thread keeps only its latest reported value, so the total is the sum of every
        // thread's last report.
        totalBytesWritten.element = progress.values.sum()

        // Get notified about the amount downloaded after this callback is triggered
        BackupManager.restoreListeners.forEach { it ->
            it.onRestoreProgress(
                info.threads().size,
                totalDone.element,
                threadName,
                totalBytesWritten.element,
                estimatedBytes
            )
        }

        // Stored last so the next call can detect a change of thread.
        this.name.element = threadName
    }

}
