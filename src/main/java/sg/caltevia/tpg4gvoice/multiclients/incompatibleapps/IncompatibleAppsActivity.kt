/*
 * Shows the incompatible-apps fragment full screen and closes itself on any resume where
 * IncompatibleAppsManager no longer reports an incompatible app, while Back only sends the task to
 * the background.
 */
package sg.caltevia.tpg4gvoice.multiclients.incompatibleapps

import android.content.pm.PackageManager
import android.os.Bundle
import sg.caltevia.tpg4gvoice.BaseActivity
import unnamed.IncompatibleAppsFragment
import unnamed.IncompatibleAppsManager

class IncompatibleAppsActivity : BaseActivity() {

    /**
     * The activity is not finished on Back, so the user cannot get past this screen by backing out
     * of it.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and a second replace would be redundant.
        if (null == savedInstanceState) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(android.R.id.content, IncompatibleAppsFragment())
                    .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        val packageManager: PackageManager = packageManager
        // This check runs on every resume, so the screen closes as soon as the user comes back
        // with no incompatible app left.
        if (!IncompatibleAppsManager.hasIncompatibleApp(packageManager)) {
            finish()
        }
    }

    override fun canRestartApp(): Boolean {
        return false
    }

    override fun isActivityWhiteListedOnProvisioning(): Boolean {
        return true
    }
}
