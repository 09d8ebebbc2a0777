package unnamed

import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.peers.objects.PeerSettings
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

    /** Peer settings removed from the cache are deleted from their table. */
    constructor(settingsToDelete: List<PeerSettings>) : this(2, settingsToDelete)

    override fun run() {
        when (kind) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (WmcDatabase.getInstance().addressDao as PeerSettingsDaoImpl).deleteSettings(target as List<PeerSettings>)
            }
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
