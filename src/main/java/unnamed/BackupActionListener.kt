/*
 * Logs every backup callback through UiLog.debug under the tag given at construction, with the
 * callback's arguments written into the message. It takes no other action, and because the class
 * is open a subclass can override single callbacks and keep logging for the rest.
 */
package unnamed

import sg.caltevia.tpg4gvoice.backup.entities.Backup

open class BackupActionListener(val tag: String) : BackupListener {

    override fun onBackupStarted() {
        UiLog.debug(tag, "onBackupActionStarted", "")
    }

    override fun onBackupCompleted() {
        UiLog.debug(tag, "onBackupActionCancelled", "")
    }

    override fun onBackupsLoaded(list: List<Backup>) {
        UiLog.debug(tag, "onBackupActionSuccess", "list=$list")
    }

    override fun onBackupProgress(download: Boolean, current: Long, total: Long, done: Boolean) {
        UiLog.debug(tag, "onBackupActionProgress", StringBuilder().append("download=") .append(download) .append(", current=") .append(current) .append(", total=") .append(total) .append(", done=") .append(done) .toString())
    }

    override fun onBackupError(code: Pair<Int, String>) {
        UiLog.debug(tag, "onBackupActionError", "code=$code")
    }
}
