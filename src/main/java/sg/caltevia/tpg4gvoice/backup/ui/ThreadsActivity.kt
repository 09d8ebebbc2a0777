package sg.caltevia.tpg4gvoice.backup.ui

import android.os.Bundle
import sg.caltevia.tpg4gvoice.BaseActivity
import unnamed.BaseFragment
import unnamed.ThreadSelectionFragment

/**
 * Hosts a [ThreadSelectionFragment], handing it the launch intent.
 * Back presses are offered to the hosted fragment first.
 *
 * @see ThreadSelectionFragment
 * @see BaseActivity
 */
class ThreadsActivity : BaseActivity() {

    override fun onBackPressed() {
        // While the hosted fragment reports hasContent(), back is consumed and nothing else
        // happens; otherwise default handling runs.
        if ((supportFragmentManager.findFragmentById(android.R.id.content) as BaseFragment).hasContent()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            val contentFrag = ThreadSelectionFragment()
            // The fragment takes its input from the launch intent rather than from arguments.
            contentFrag.handleIntent(intent)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, contentFrag)
                    .commit()
        }
    }
}
