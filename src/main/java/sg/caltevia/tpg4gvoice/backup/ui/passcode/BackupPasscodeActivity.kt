/*
 * Inflates root_frame through its view binding. On first creation, it places one passcode fragment
 * in R.id.content, chosen by a boolean extra that defaults to false, so an intent without that
 * extra gets BackupPasscodeFragment. Either fragment receives the full launch intent through
 * handleIntent before the transaction is committed.
 */
package sg.caltevia.tpg4gvoice.backup.ui.passcode

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import unnamed.BackupPasscodeConfigurationFragment
import unnamed.BackupPasscodeFragment
import unnamed.BaseFragment
import unnamed.RootFrameBinding

/**
 * Hosting activity for the backup passcode screens.
 * Shows [BackupPasscodeConfigurationFragment] in configuration mode, otherwise [BackupPasscodeFragment].
 *
 * @see BackupPasscodeConfigurationFragment
 * @see BackupPasscodeFragment
 * @see BaseActivity
 * @see BaseFragment
 */
class BackupPasscodeActivity : BaseActivity() {

    override fun onCreate(`state`: Bundle?) {
        super.onCreate(`state`)
        val inflater = layoutInflater
        val binding = RootFrameBinding.inflate(inflater)
        val `root_frame` = binding.getRoot()
        setContentView(`root_frame`)
        // Skipped on recreation, so the fragment restored by the fragment manager is not replaced
        // by a new instance.
        if (`state` == null) {
            // Attach the passcode fragment matching the requested mode
            val transaction: FragmentTransaction = getSupportFragmentManager().beginTransaction()

            val hostingFra: BaseFragment
            val intent: Intent = getIntent()
            if (intent.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IS_BACKUP_PASSCODE_CONFIGURATION_MODE",
                            false)) {
                hostingFra = BackupPasscodeConfigurationFragment()
                // handleIntent runs on the new instance before commit, while the fragment is not
                // yet attached to this activity.
                hostingFra.handleIntent(intent)
            } else {
                hostingFra = BackupPasscodeFragment()
                hostingFra.handleIntent(intent)
            }
            transaction.replace(R.id.content, hostingFra).commit()
        }

    }

}
