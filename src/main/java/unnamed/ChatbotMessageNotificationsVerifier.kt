/*
 * Decides whether a chatbot message may raise a notification, returning an Observable3 of the
 * answer. Quick synchronous checks come first. A blocked peer, a message already displayed, or a
 * peer whose chat is in the foreground each yield false at once. Otherwise a mute check runs, and
 * the returned DeferredValue is resolved when it answers. Push notifications are reported as
 * always enabled, and junk handling is delegated to the supplied ChatbotMessageHandler.
 */
package unnamed

import com.dortatra.wcl.ChatbotMessage
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager

class ChatbotMessageNotificationsVerifier(val junkController: ChatbotMessageHandler) : NotificationVerifier<ChatbotMessage>() {

    override fun isPushEnabled(): Boolean = true

    override fun getHandler(): MessageJunkChecker<in ChatbotMessage> = junkController

    override fun checkRemoteConditions(verifyParams: ConfigValue<ChatbotMessage>): Observable3<Boolean> {
        val message = verifyParams.value
        // A missing firstFlag counts as not a push, and that value feeds the mute check below.
        val isPush = verifyParams.firstFlag ?: run {
            message.peer
            false
        }

        // check if the peer is blocked
        if (BlackListManager.getInstance().isBlocked(message.peer)) {
            LogUtils.logUri("Blocked peer= ", message.peer, "ChatbotMessageNotificationsVerifier", "meetsShowingConditions")
            return wrapValue(false)
        }

        // skip outgoing or already displayed messages
        if (message.displayed) {
            UiLog.trace("ChatbotMessageNotificationsVerifier", "meetsShowingConditions", "Outgoing message or message already displayed")
            return wrapValue(false)
        }

        if (ChatUtils2.isCurrentChat(message.peer)) {
            UiLog.trace("ChatbotMessageNotificationsVerifier", "meetsShowingConditions", "The user's chat is currently in foreground")
            return wrapValue(false)
        }

        // Resolved only inside subscribe, once the mute result is known.
        val deferredValue = DeferredValue<Boolean>()

        (if (OobeWizard.isWizardRequired()) {
            // While the setup wizard is required, the value is true and is read as muted, so the
            // message is not shown. With no wizard, a peer that is not muted gives true.
            wrapValue(true)
        } else {
            NotificationUtils.shouldMuteNotificationForPeer(message.peer, isPush)
        }).subscribe { isMuted ->

            if (isMuted) {
                LogUtils.logUri("peer is muted: ", message.peer, "ChatbotMessageNotificationsVerifier", "meetsShowingConditions.whenReady")
                deferredValue.setValue(false)

            } else {
                ChatbotUtils.isBlacklistedChatbot2(message.peer)
                ChatbotUtils.isBlacklistedChatbot2(message.peer)
                ChatbotUtils.isBlacklistedChatbot2(message.peer)
                deferredValue.setValue(true)
            }
        }

        return deferredValue
    }
}
