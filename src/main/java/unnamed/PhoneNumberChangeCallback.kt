package unnamed

import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity

/**
 * The login screen goes on with the complete number, as its Next button does.
 */
class PhoneNumberChangeCallback(private val activity: ProvisioningLoginACSActivity) : NextActionListener {
    override fun onNextAction() {
        activity.confirmMsisdn()
    }
}
