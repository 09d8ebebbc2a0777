package sg.caltevia.tpg4gvoice.backup.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import unnamed.ChatBackupFragment

/**
 * Entry point [android.app.Activity] for chat backup.
 * Hosts a [ChatBackupFragment], handing it the launch intent's extras as arguments.
 *
 * @see BaseActivity
 * @see ChatBackupFragment
 */
class BackupActivity : BaseActivity() {
    init {
        tag = "BackupActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attach backup chat options fragment to BackupActivity
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the fragment manager restores the existing
            // fragment, and replacing it here would drop its restored state.
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            val extras: Bundle? = intent.getExtras()
            val backupFra: Fragment = ChatBackupFragment()
            // With no extras the fragment is left with no arguments bundle at all.
            if (extras != null) backupFra.setArguments(extras)
            transaction.replace(android.R.id.content, backupFra).commit()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Only the open-backup-settings action dismisses a notification; any other new intent is
        // ignored here.
        if ((intent != null) && (intent.getAction() != null)
            && ("notification_open_backup_settings" == intent.getAction())) {
            // Missing extras fall back to -1 and are passed to dismissNotification unchanged.
            val dismissId = intent.getIntExtra("notification_dismiss_id",
                    -1)

            val count = intent.getIntExtra(
                    "notification_dismiss_id_status", -1)

            // Dismiss notification from status bar
            NotificationHelper.getController().dismissNotification(count, dismissId)
        }
    }

}
