/*
 * Shows one of three progress screens (backup, restore or download), chosen by a string extra. The
 * root_frame layout supplies the R.id.content container that each fragment replaces. Only the
 * backup fragment gets the intent extras as its arguments. Back from a task-root instance starts
 * the helper's launch intent and then finishes.
 */
package sg.caltevia.tpg4gvoice.backup.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import unnamed.BackupProgressFragment2
import unnamed.DownloadProgressFragment
import unnamed.RestoreProgressFragment
import unnamed.SharedHelperHolder

class ProgressActivity : BaseActivity() {
    /**
     * With no activity beneath this one in the task, the launch intent is started before
     * finishing, so the user lands on another screen instead of leaving the task.
     */
    public override fun onBackPressed() {
        if (this.isTaskRoot) {
            startActivity(SharedHelperHolder.getHelper().createLaunchIntent(this))
            finish()
        } else super.onBackPressed()
    }

    public override fun onCreate(`state`: Bundle?) {
        super.onCreate(`state`)
        setContentView(R.layout.root_frame)
        // Fragments are attached only on first creation; on recreation the fragment manager
        // restores the existing one.
        if (`state` == null) {
            val progressAction = getIntent().getStringExtra(
                "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS")
            if (progressAction != null) {
                // If the extra is missing or holds any other value, the container stays empty,
                // because this when has no else branch.
                when (progressAction) {
                    "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS_BACKUP_ACTION" -> {
                        val transaction: FragmentTransaction = getSupportFragmentManager().beginTransaction()
                        val extras: Bundle? = getIntent().getExtras()
                        val fragment: Fragment = BackupProgressFragment2()
                        if (extras != null) fragment.setArguments(extras)
                        transaction.replace(R.id.content, fragment).commit()
                    }

                    "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS_RESTORE_ACTION" -> getSupportFragmentManager().beginTransaction().replace(
                        R.id.content, RestoreProgressFragment()).commit()

                    "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS_DOWNLOAD_ACTION" -> getSupportFragmentManager().beginTransaction().replace(
                        R.id.content, DownloadProgressFragment()).commit()

                }
            }
        }
    }
}
