/*
 * Wraps an optional BackupListener delegate and handles the result of deleting backups. Progress
 * and completion go to the delegate, and start is ignored. When backups are loaded, they are
 * removed from BackupManager's list, the delegate is told, the search is reported finished, and
 * file removal then runs as a background task. On error, the delegate is told, a dialog with a
 * single neutral button is shown on the current activity, and the search is reported finished the
 * same way.
 */
package sg.caltevia.tpg4gvoice.backup

import android.os.Bundle
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import unnamed.BackupListener
import unnamed.BackupRemovalTask
import unnamed.BundleParcel
import unnamed.DialogAction
import unnamed.DialogOption
import unnamed.ObfuscatedCacheKey
import unnamed.ThreadManager
import unnamed.WmcDialog
import unnamed.WmcTask

class RemoveBackupsListener(private val delegate: BackupListener?) : BackupListener {

    override fun onBackupProgress(isBackup: Boolean, percentage: Long, backupSize: Long, gracefulStop: Boolean) {
        delegate?.onBackupProgress(isBackup, percentage, backupSize, gracefulStop)
    }

    override fun onBackupStarted() {
        // nothing to be done here
    }

    override fun onBackupCompleted() {
        delegate?.onBackupCompleted()
    }

    /**
     * removeAll drops every list entry equal to one in backups, so the global list changes before
     * the background removal has run.
     */
    override fun onBackupsLoaded(backups: List<Backup>) {
        // Updates the global list
        BackupManager.backups.removeAll(backups)

        // Notifies the delegate
        delegate?.onBackupsLoaded(backups)

        // At last restores the app state to it's default value
        BackupManager.notifySearchFinished(false, listOf(1, 0), ArrayList())

        // Removes the backups in the background
        val taskBuilder = WmcTask.Builder("BackupManager.removeBackups")
        // The task is keyed to the strand named "BackupManager.db" instead of running unkeyed.
        taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("BackupManager.db"))
        taskBuilder.setRunnable(BackupRemovalTask(backups, 0))
        ThreadManager.execute(WmcTask(taskBuilder))
    }

    override fun onBackupError(code: Pair<Int, String>) {
        delegate?.onBackupError(code)

        // Only the neutral button is added, so options stays empty.
        val buttons = ArrayList<DialogAction>()
        val options = ArrayList<DialogOption>()
        val neutralButton = DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL").setTitleRes(2131886962).build()
        buttons.add(DialogAction(neutralButton.id, neutralButton.title, neutralButton.data))
        unnamed.showDialog(
                BaseActivity.currentActivity,
                WmcDialog("sg.caltevia.tpg4gvoice.BACKUP_NOT_DELETED", true, true, false,
                        2131886216.toString(), 2131886215.toString(), false, buttons, options,
                        BundleParcel(Bundle()), BundleParcel(Bundle()), null, null))

        // The search is reported finished with the same arguments as on success, so both outcomes
        // end in the same state.
        BackupManager.notifySearchFinished(false, listOf(1, 0), ArrayList())
    }
}
