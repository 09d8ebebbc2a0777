/*
 * Decides whether a location transfer notification should be shown. Only incoming items that are
 * not flagged as sent from the client go on. Blocked peers, the chat that is currently open, and
 * non-group transfers with XMS tech get false at once through wrapValue. All other items get a
 * result from an asynchronous mute check.
 */
package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.Location

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager

/**
 * Verifies whether notifications for location transfers should be shown.
 */

class LocationNotificationsVerifier( private val junkController: FileTransferPeerMapper): NotificationVerifier<Location>() {

    override fun isPushEnabled(): Boolean = true

    override fun getHandler(): MessageJunkChecker<in Location> = junkController


    override fun checkRemoteConditions(verifyParams: ConfigValue<Location>): Observable3<Boolean> {
        val locationNotification = verifyParams.value
        // A non-null secondFlag overrides isDisplayed; null falls back to it.
        val sentFromClient = verifyParams.secondFlag ?: locationNotification.isDisplayed
        // A null firstFlag counts as not muted.
        val isMuted = verifyParams.firstFlag ?: false

        // The checks run in order, and the first one that matches decides the result.
        if (locationNotification.isIncoming && !sentFromClient) {
            if (BlackListManager.getInstance().isBlocked(locationNotification.peer)) {
                UriLogger.log("Blocked peer= ", locationNotification.peer, "LocationNotificationsVerifier", "meetsShowingConditions")
                return wrapValue(false)
            }
            else if (ChatUtils2.isCurrentChat(locationNotification.peer)) {
                UiLog.trace("LocationNotificationsVerifier", "meetsShowingConditions", "User is currently in the chat")
                return wrapValue(false)
            }
            else if (!GroupChatUtils.isGroupChatURI(locationNotification.peer) && (locationNotification.tech === FileTransferInfo.Tech.FT_TECH_XMS)) {
                UiLog.trace("LocationNotificationsVerifier", "meetsShowingConditions", "SMS intercept is not enabled")
                return wrapValue(false)
            }
            else {
                // The DeferredValue is returned before it may be set; it later holds true only
                // when the mute check reports not muted.
                val deferredValue = DeferredValue<Boolean>()
                val shouldMuteSubscribable = NotificationUtils.shouldMuteFileTransferNotification(locationNotification, isMuted)
                shouldMuteSubscribable.subscribe { shouldMute ->
                    if (shouldMute) {
                        UiLog.trace("LocationNotificationsVerifier", "meetsShowingConditions.whenReady", "Location muted")
                    }
                    deferredValue.setValue(!shouldMute)
                }

                return deferredValue
            }
        }
        else return wrapValue(false)
    }
}
