/*
 * Serves two separate callbacks from one class, chosen by the constructor used. Built with a
 * ChatHistoryController, it answers onChatLoaded; built with a ThreadIoStats list, it answers
 * onProgress. target holds whichever object was passed in, and each callback reads primary and
 * secondary in its own way. Calling the callback that does not match the constructor fails with a
 * ClassCastException on target.
 */
package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.backup.BackupConfig
import sg.caltevia.tpg4gvoice.backup.BackupManager

class HistoryProgressCallback : BackupConfig.ProgressCallback,
    HistoryAPI.ChatLoadedCallback {

    @JvmField
    val target: Any
    @JvmField
    val primary: Int
    @JvmField
    val secondary: Int

    /**
     * Records the oldest unread entry, then asks the fragment for a 64-entry page that starts 32
     * entries before the chosen offset, clamped at 0.
     */
    override fun onChatLoaded(entries: List<HistoryEntry?>?) {
        val controller = target as ChatHistoryController
        val offset = primary
        val fallbackOffset = secondary
        // A controller with no callback has no fragment to load into, so the result is dropped.
        if (controller.callback == null) {
            UiLog.debug(
                "ChatHistoryController",
                "retrieveOldestUnreadEntryAndLoadHistory.retrieveOffsetOldestUnreadEntry.loadChat",
                "Discarding event. mCallback is null"
            )
            return
        }
        // A null list throws here; an empty list means no unread entry was found.
        if (entries!!.isEmpty()) {
            UiLog.warn(
                "ChatHistoryController",
                "retrieveOldestUnreadEntryAndLoadHistory.retrieveOffsetOldestUnreadEntry.loadChat",
                "reloadHistory.onHistoryLoaded. An empty list was loaded"
            )
            controller.oldestUnreadEntryId = HistoryID(0, -1)
            // For example, offset 100 loads entries from 68, and offset 20 loads from 0.
            if (offset >= 0) {
                if (offset > 32) {
                    (controller.callback as BaseChatFragment).loadHistoryPage(
                        offset - 32,
                        64,
                        false
                    )
                } else {
                    (controller.callback as BaseChatFragment).loadHistoryPage(
                        0,
                        64,
                        false
                    )
                }
            } else {
                // If the primary offset is negative and nothing was found, the fallback id is
                // reset and the first page is loaded.
                controller.fallbackId = HistoryID(
                    0,
                    -1
                )
                (controller.callback as BaseChatFragment).loadHistoryPage(0, 64, false)
            }
            return
        }
        // Only the first returned entry is used.
        val historyEntry = entries[0]
        UiLog.debug(
            "ChatHistoryController",
            "retrieveOldestUnreadEntryAndLoadHistory.retrieveOffsetOldestUnreadEntry.loadChat",
            "reloadHistory.onHistoryLoaded. " + ToStringUtils.describeHistoryEntry(
                historyEntry
            )
        )

        controller.oldestUnreadEntryId = historyEntry!!.historyId
        UiLog.debug(
            "ChatHistoryController",
            "retrieveOldestUnreadEntryAndLoadHistory.retrieveOffsetOldestUnreadEntry.loadChat",
            "reloadHistory.onHistoryLoaded. " + ToStringUtils.describeHistoryId(controller.oldestUnreadEntryId)
        )
        if (offset >= 0) {
            if (offset > 32) {
                (controller.callback as BaseChatFragment).loadHistoryPage(
                    offset - 32,
                    64,
                    false
                )
            } else {
                (controller.callback as BaseChatFragment).loadHistoryPage(
                    0,
                    64,
                    false
                )
            }
        } else {
            // A negative primary offset switches to secondary as the offset and stores the found
            // entry as the fallback id.
            controller.fallbackId = historyEntry.historyId
            if (fallbackOffset > 32) {
                (controller.callback as BaseChatFragment).loadHistoryPage(
                    fallbackOffset - 32,
                    64,
                    false
                )
            } else {
                (controller.callback as BaseChatFragment).loadHistoryPage(0, 64, false)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onProgress(threadName: String, written: Long, total: Long) {
        val progress = target as MutableList<ThreadIoStats?>
        val historyIdMajor = primary
        val historyIdMinor = secondary
        with (BackupManager.getInstance())
        {
            var index = 0
            var found = false
            // Searches the list by thread name; index is set to -1 when the name is new.
            for (threadIoStats in progress) {
                if (threadIoStats!!.threadName == threadName) {
                    found = true
                    break
                }
                index++
            }
            if (!found) index = -1
            if (index >= 0) {
                progress[index]!!.written = written
                progress[index]!!.total = total
            } else {
                // A new thread is appended, and index is pointed at it for the logging below.
                progress.add(ThreadIoStats(threadName, written, total))
                index = progress.size - 1
            }
            // The shared operation state holds only the latest thread's figures, not a sum over
            // all threads.
            BackupManager.operationState.thread = written
            BackupManager.operationState.total = total
            var totalDone = 0
            // A thread counts as done when written equals total, so a thread at 0/0 also counts;
            // for example, A at 100/100 and B at 40/100 give totalDone 1.
            for (stats in progress) {
                if (stats!!.written == stats.total) totalDone++
            }
            // The entry was just set to the incoming values, so this is true exactly when written
            // equals total.
            if (progress[index]!!.written == total) {
                val thread = progress[index]!!.written
                UiLog.debug(
                    "BackupManager", "getBackupProgressEntriesCb.ProgressCallback",
                    StringBuilder("Completed entry progress: ").append(threadName).append(
                        ", index="
                    ).append(index).append(", written/thread ").append(thread).append(
                        "/"
                    ).append(written).append(" from total/thread ").append(total).append(
                        ", total done "
                    ).append(totalDone).toString()
                )
            } else {
                val thread = progress[index]!!.written
                UiLog.debug(
                    "BackupManager", "getBackupProgressEntriesCb.ProgressCallback",
                    StringBuilder("Current entry progress: ").append(threadName).append(
                        ", index="
                    ).append(index).append(", written/thread ").append(thread).append(
                        "/"
                    ).append(written).append(" from total/thread ").append(total).append(
                        ", total done "
                    ).append(totalDone).toString()
                )
            }
            // Every progress event sends listeners the per-thread figures plus the number of
            // finished threads.
            for (backupListener in BackupManager.backupListeners) {
                backupListener.onTransferStarted(
                    historyIdMajor,
                    historyIdMinor,
                    totalDone,
                    threadName,
                    written,
                    total
                )
            }
            return
        }
    }

    /**
     * Pair with onChatLoaded: primary is the page offset, and secondary is the fallback offset
     * used when primary is negative.
     */
    constructor(controller: ChatHistoryController, primary: Int, secondary: Int) {
        target = controller
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Pair with onProgress: the list is changed in place, so pass the same list to every instance
     * that should add to the same per-thread state.
     */
    constructor(progress: MutableList<ThreadIoStats?>, primary: Int, secondary: Int) {
        target = progress
        this.primary = primary
        this.secondary = secondary
    }

}
