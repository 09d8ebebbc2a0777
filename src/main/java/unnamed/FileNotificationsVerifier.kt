/*
 * Decides, for one file transfer, whether a notification may be shown, and returns the answer as
 * an observable Boolean. A blocked peer, an XMS-tech transfer, an outgoing or already displayed
 * transfer, or a transfer in the currently open chat is refused at once with a wrapped false. Any
 * other transfer waits for the mute check to report. The junk check goes to the mapper given to
 * the constructor, and push is reported as enabled.
 */
package unnamed

import com.dortatra.wcl.FileTransferInfo
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager

/**
 * Decides whether notifications for incoming file transfers are shown.
 */
class FileNotificationsVerifier(junkController: FileTransferPeerMapper) : NotificationVerifier<FileTransferInfo>() {
    /**
     * Never changed, so isPushEnabled returns true.
     */
    private val enabled = true
    val junkController: FileTransferPeerMapper

    init {
        this.junkController = junkController
    }

    override fun isPushEnabled(): Boolean {
        return enabled
    }

    override fun getHandler(): MessageJunkChecker<in FileTransferInfo> {
        return junkController
    }

    override fun checkRemoteConditions(verifyParams: ConfigValue<FileTransferInfo>): Observable3<Boolean> {
        val ft: FileTransferInfo = verifyParams.value
        // A flag in the params wins over the transfer's own state: secondFlag stands for displayed
        // and firstFlag for muted.
        val displayed: Boolean = verifyParams.secondFlag ?: ft.isDisplayed()
        // Without an explicit flag the peer is read but the transfer is treated as not muted
        val muted: Boolean = verifyParams.firstFlag ?: ft.getPeer().let { false }
        // The checks run in this order and the first match returns false, so a blocked peer is
        // refused before its tech is looked at.
        if (BlackListManager.getInstance().isBlocked(ft.getPeer())) {
            LogUtils.logUri("Peer is blocked ", ft.getPeer(), TAG, "meetsShowingConditions")
            return wrapValue(false)
        } else if (ft.getTech() === FileTransferInfo.Tech.FT_TECH_XMS) {
            UiLog.trace(TAG, "meetsShowingConditions", "Intercept sms is not enabled")
            return wrapValue(false)
        } else if (!ft.isIncoming() || displayed) {
            UiLog.trace(TAG, "meetsShowingConditions", "Already displayed")
            return wrapValue(false)
        } else if (ChatUtils2.isCurrentChat(ft.getPeer())) {
            UiLog.trace(TAG, "meetsShowingConditions", "User is currently in the chat")
            return wrapValue(false)
        }
        // The result stays unset until the mute check's subscriber fires; true means show, so a
        // muted transfer yields false.
        val result = DeferredValue<Boolean>()
        NotificationUtils.shouldMuteFileTransferNotification(ft, muted).subscribe { shouldMute ->
            if (shouldMute) {
                UiLog.trace(TAG, "meetsShowingConditions.whenReady", "Chat notification muted")
            }
            result.setValue(!shouldMute)
        }
        return result
    }

    private companion object {
        private const val TAG = "FileNotificationsVerifier"
    }
}
