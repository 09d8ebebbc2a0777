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

    /** Low memory: the custom image caches, memory and disk, are emptied. */
    constructor(cache: ImageCache) : this(3, cache)

    /** The confirm timeout ran out: the first passcode is dropped and entry starts over. */
    constructor(fragment: PasscodeFragment) : this(4, fragment)

    /** Registration came back while the QR code screen waited to refresh: a new code is asked for. */
    constructor(fragment: MyQrCodeFragment) : this(5, fragment)

    /** A store list's connectivity change: its views are brought up to date on the UI thread. */
    constructor(fragment: BaseListFragment<*>) : this(6, fragment)

    /** Contacts changed while the call head is shown: its avatar is loaded again. */
    constructor(view: CallHeadView) : this(7, view)

    override fun run() {
        when (kind) {
            7 -> (target as CallHeadView).updateAvatar()
            3 -> (target as ImageCache).clearCache()
            5 -> (target as MyQrCodeFragment).requestQrCode(true)
            6 -> (target as BaseListFragment<*>).updateContentVisibility(true)
            4 -> {
                val fragment = target as PasscodeFragment
                fragment.confirmationStartedTime = -1L
                fragment.resetPasscode()
            }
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
