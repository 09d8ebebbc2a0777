package unnamed

import android.view.View
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity

/**
 * The login screen's Next button: the typed number is checked and confirmed.
 */
class NextButtonClickListener(private val activity: ProvisioningLoginACSActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.confirmMsisdn()
    }
}
