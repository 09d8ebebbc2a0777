package unnamed

import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity

/**
 * One runnable for several owners; kind is fixed by the constructor and picks the branch.
 */
class SwitchRunnable3 private constructor(private val kind: Int, private val target: Any) : Runnable {

    /** The provisioning state moved on: the screen closes once no input of its own is asked for. */
    constructor(activity: ProvisioningActivity) : this(0, activity)

    /** No OTP arrived in time: the user is told which number waits for it. */
    constructor(controller: UserInputNotificationController) : this(1, controller)

    override fun run() {
        when (kind) {
            1 -> {
                val controller = target as UserInputNotificationController
                controller.timeoutScheduled = false
                controller.showNotification(
                    controller.otpSmsTimeoutMessage,
                    SharedHelperHolder.getHelper().createProvisioningOtpIntent(COMLibApp.getContext())
                )
            }
            else -> {
                val activity = target as ProvisioningActivity
                when (ProvisioningManager.getInstance().provisioningState) {
                    2, 4, 24 -> {}
                    else -> activity.finish()
                }
            }
        }
    }
}
