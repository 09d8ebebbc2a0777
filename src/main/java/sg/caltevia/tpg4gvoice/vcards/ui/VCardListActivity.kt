/*
 * Shows a VCardSelectionFragment as the whole screen and passes it the launch intent.
 */
package sg.caltevia.tpg4gvoice.vcards.ui

import android.os.Bundle

import sg.caltevia.tpg4gvoice.BaseActivity

import unnamed.VCardSelectionFragment

class VCardListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the restored fragment is reused; adding another would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, VCardSelectionFragment().apply { handleIntent(intent) })
                .commitNow()
        }
    }
}
