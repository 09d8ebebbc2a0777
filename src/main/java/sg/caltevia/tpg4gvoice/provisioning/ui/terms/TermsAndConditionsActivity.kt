/*
 * Shows the terms and conditions as a full-screen fragment and skips the passcode check. Back
 * moves the whole task to the background, so the screen is never closed by going back.
 */
package sg.caltevia.tpg4gvoice.provisioning.ui.terms

import android.os.Bundle
import sg.caltevia.tpg4gvoice.BaseActivity
import unnamed.TermsAndConditionsFragment

open class TermsAndConditionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            val fragment = TermsAndConditionsFragment()
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    override fun allowsPasscodeCheck() = false

    override fun onBackPressed() {
        moveTaskToBack(true)
    }
}
