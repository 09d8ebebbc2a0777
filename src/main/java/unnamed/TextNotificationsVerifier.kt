/*
 * Decides asynchronously whether an incoming chat message should raise a notification, and returns
 * an observable Boolean. Outgoing or already displayed messages resolve to false at once. Group
 * messages go through mention settings, group mute and current-chat checks, then a mute query
 * handled by GcMuteListener. One-to-one messages are rejected for a blocked peer, SMS or an open
 * chat. Otherwise they resolve to the inverse of the mute query.
 */
package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.GroupChatMessage
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl

class TextNotificationsVerifier(
    val junkController: ChatMessageInfoHelper
) : NotificationVerifier<ChatMessage>() {
    /**
     * This is fixed at true, so isPushEnabled always reports push as enabled.
     */
    val enabled: Boolean = true

    override fun isPushEnabled(): Boolean {
        return this.enabled
    }

    override fun getHandler(): MessageJunkChecker<in ChatMessage> {
        return junkController
    }

    override fun checkRemoteConditions(
        verifyParams: ConfigValue<ChatMessage>
    ): Observable3<Boolean> {
        val message: ChatMessage = verifyParams.value
        // Explicit flags in verifyParams override the message's own state. A null secondFlag falls
        // back to message.displayed.
        val displayed: Boolean = verifyParams.secondFlag ?: message.displayed
        val firstFlagParam = verifyParams.firstFlag
        // With no firstFlag the value defaults to false, and the message.peer value read here is
        // discarded.
        val firstFlag: Boolean = if (firstFlagParam == null) {
            message.peer
            false
        } else {
            firstFlagParam
        }
        if (!displayed && message.incoming) {
            if (message is GroupChatMessage) {
                val id = message.peer.toConversationId()!!
                // Mentions count when either the per-chat preference or the global setting is on.
                // The per-chat lookup defaults to false.
                val notifyIfMentionedInChat: Boolean = (PeerSettingsManager.getInstance() as PeerSettingsManagerImpl)
                        .getBoolean(id, "PREFERENCE_NOTIFY_IF_MENTIONED", false)!!
                val notifyIfMentionedGlobally: Boolean = (SettingsManager.getInstance() as SettingsManagerImpl)
                        .getCurrentValue(SettingKey.NOTIFY_IF_MENTIONED) as Boolean
                val notifyIfMentioned = notifyIfMentionedInChat || notifyIfMentionedGlobally
                val result: Observable3<Boolean>
                // Group mute suppresses the notification only when mention notifications are off
                // both per chat and globally.
                if (!notifyIfMentioned && ChatMuteManager.getInstance().hasGroupChatMute()) {
                    UiLog.trace("TextNotificationsVerifier", "meetsShowingConditionsForIncomingGcMessage",
                            "GC muted and should not notify if mentioned")
                    result = wrapValue(false)
                } else {
                    val groupChatURI = message.groupChatURI
                    if (ChatUtils2.isCurrentChat(groupChatURI)) {
                        UiLog.trace("TextNotificationsVerifier", "meetsShowingConditionsForIncomingGcMessage",
                                "User is currently in the chat")
                        result = wrapValue(false)
                    } else {
                        // The deferred is returned right away. Its value is left to
                        // GcMuteListener, which receives it together with the chat URI.
                        val deferred = DeferredValue<Boolean>()
                        val shouldMute = NotificationUtils.shouldMuteChatNotification(message, notifyIfMentioned, firstFlag)
                        shouldMute.subscribe(GcMuteListener(groupChatURI, deferred))
                        result = deferred
                    }
                }
                return result
            }
            // One-to-one checks run in order: blocked peer, tech value 2 (SMS), then open chat.
            // Any match resolves to false immediately.
            if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(message.peer)) {
                UiLog.debug("TextNotificationsVerifier", "meetsShowingConditions", "Blocked peer= " + message.peer)
                return wrapValue(false)
            }
            if (message.tech == 2) {
                UiLog.trace("TextNotificationsVerifier", "meetsShowingConditions",
                        "An SMS was received, but SMS is not available on this app")
                return wrapValue(false)
            }
            if (ChatUtils2.isCurrentChat(message.peer)) {
                UiLog.trace("TextNotificationsVerifier", "meetsShowingConditions",
                        "The user's chat is currently in foreground")
                return wrapValue(false)
            }
            val deferred = DeferredValue<Boolean>()
            // Mentions are not considered for one-to-one chats, so false is passed for
            // notifyIfMentioned.
            val shouldMuteResult = NotificationUtils.shouldMuteChatNotification(message, false, firstFlag)
            shouldMuteResult.subscribe { shouldMute: Boolean ->
                if (shouldMute) {
                    UiLog.debug("TextNotificationsVerifier", "meetsShowingConditions.whenReady", "Muted peer= " + message.peer)
                }
                // The notification is shown only when the peer is not muted
                deferred.setValue(!shouldMute)
            }
            return deferred
        }
        // Reached only for outgoing messages or ones already displayed.
        UiLog.trace("TextNotificationsVerifier", "meetsShowingConditions",
                "Outgoing message or message already displayed")
        return wrapValue(false)
    }
}
