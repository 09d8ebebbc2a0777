/*
 * Hosts a BackupListFragment that fills the content area. When this activity is the task root,
 * back starts the helper's launch intent and then finishes, instead of using the default back
 * handling.
 */
package sg.caltevia.tpg4gvoice.backup.ui

import android.os.Bundle
import sg.caltevia.tpg4gvoice.BaseActivity
import unnamed.BackupListFragment
import unnamed.SharedHelperHolder

class BackupListActivity : BaseActivity() {
    init {
        tag = "BackupListActivity"
    }

    override fun onBackPressed() {
        if (this.isTaskRoot) {
            startActivity(SharedHelperHolder.getHelper().createLaunchIntent(this))
            finish()
        } else super.onBackPressed()
    }

    override fun onCreate(`state`: Bundle?) {
        super.onCreate(`state`)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the one it already holds.
        if (`state` == null) getSupportFragmentManager().beginTransaction().replace(16908290,
            BackupListFragment()).commit()
    }
}
