package unnamed

import android.view.View
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity

/**
 * UI steps of the provisioning screen, run on the UI thread: 0 back to the MSISDN layout (the OTP
 * request was cancelled), 1 the keyboard on the entry field, 2 on to the OTP layout.
 */
class ProvisioningRunnable(private val activity: ProvisioningActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.setProgressVisibility(View.INVISIBLE)
                activity.setInputEnabled(true)
                activity.showMsisdnLayout()
            }
            1 -> SoftKeyboardUtils.showKeyboard(activity.binding.editDialogEntry)
            else -> {
                activity.setProgressVisibility(View.INVISIBLE)
                activity.setInputEnabled(true)
                activity.showOtpLayout()
            }
        }
    }
}
