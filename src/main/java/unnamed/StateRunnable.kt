package unnamed

import android.view.View
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity

/**
 * Provisioning screen states, run on the UI thread: 0 waiting for the engine (spinner, input
 * off), 1 the MSISDN layout with input on.
 */
class StateRunnable(private val activity: ProvisioningActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            activity.setProgressVisibility(View.VISIBLE)
            activity.setInputEnabled(false)
        } else {
            activity.setProgressVisibility(View.INVISIBLE)
            activity.setInputEnabled(true)
            activity.showMsisdnLayout()
        }
    }
}
