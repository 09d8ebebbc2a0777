package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.URI

class UndeliveredNotificationsVerifier : NotificationVerifier<ChatMessage>() {

    private val peerExtractor: MessageJunkChecker<ChatMessage> = ChatMessagePeerExtractor()

    override val messageJunkChecker
        get() = peerExtractor

    /**
     * Checks run in order and each rejection is traced; every path, including the last, resolves
     * to false.
     */
    override fun checkRemoteConditions(params: ConfigValue<ChatMessage>): AsyncValue<Boolean> {
        val chatMessage = params.value
        val isIncoming = chatMessage.incoming
        if (isIncoming) {
            trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "Incoming message")
            return AsyncValues.of(false)
        }

        val timeoutState = chatMessage.timeoutState
        // Only messages that timed out or failed get past this check.
        if (timeoutState != ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT &&
            chatMessage.state != ChatMessage.State.STATE_FAILED
        ) {
            trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "Message is not timed out or failed")
            return AsyncValues.of(false)
        }

        // SMS peers are identified by URI scheme rather than by tech.
        val isSms = URI.Schema.fromString(chatMessage.peer.scheme) == URI.Schema.SCHEMA_SMS
        if (isSms) {
            trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "Is SMS")
            return AsyncValues.of(false)
        }

        val tech = chatMessage.tech
        if (tech == 2) {
            trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "Intercept sms is not enabled")
            return AsyncValues.of(false)
        }

        trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "SMS capability is not enabled")
        return AsyncValues.of(false)
    }

    /**
     * Push is never enabled for this verifier.
     */
    override fun isPushEnabled(): Boolean = false
}
