package sg.caltevia.tpg4gvoice.backup.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import sg.caltevia.tpg4gvoice.BaseActivity
import unnamed.BackupFoundFragment
import unnamed.BaseFragment

/**
 * Hosts a [BackupFoundFragment], handing it the launch intent.
 */
open class BackupFoundActivity : BaseActivity() {
    init {
        tag = "BackupFoundActivity"
    }

    /**
     * Back never finishes this activity; the whole task moves behind others and the activity stays
     * alive.
     */
    override fun onBackPressed() {
        // Send the task to the background instead of finishing
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attach backupFound options fragment to BackupFoundActivity
        if (savedInstanceState == null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            val intent: Intent = getIntent()
            val backupFra: BaseFragment = BackupFoundFragment()
            // The fragment reads the launch intent itself rather than receiving an arguments
            // bundle.
            backupFra.handleIntent(intent)
            transaction.replace(android.R.id.content, backupFra).commit()
        }

    }

    /**
     * This screen reports false to BaseActivity's passcode check query.
     */
    override fun allowsPasscodeCheck(): Boolean {
        return false
    }

}
