package unnamed

/**
 * Run on the server manager's executor (BackupServerManager.onShow): cancels the most recent
 * pending upload and the most recent pending download of a backup, as BackPressedAction kind 3
 * (onHide) does for the most recent pending delete.
 */
class ShowTaskRunnable(private val manager: BackupServerManager) : Runnable {
    override fun run() {
        UiLog.debug(manager.logTag, "cancelTransfers",
            "uploads=${manager.pendingBackups.size}, downloads=${manager.pendingRestores.size}")
        // last() throws on an empty list, so each list is checked first.
        if (manager.pendingBackups.isNotEmpty()) {
            manager.pendingBackups.last().cancel()
        }
        if (manager.pendingRestores.isNotEmpty()) {
            manager.pendingRestores.last().cancel()
        }
    }
}
