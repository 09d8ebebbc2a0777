/*
 * Decides whether to show a notification for an undelivered chat message, using
 * ChatMessagePeerExtractor as its handler. checkRemoteConditions checks, in order, whether the
 * message is incoming, not timed out and not failed, addressed to an SMS peer, or has tech 2. Each
 * of these stops the check with its own trace message. Every path, including the final one, gives
 * false, and push is reported as disabled.
 */
package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.URI

class UndeliveredNotificationsVerifier : NotificationVerifier<ChatMessage>() {

    /**
     * Created once for each verifier, and getHandler always returns this same instance.
     */
    private val peerExtractor: MessageJunkChecker<ChatMessage> = ChatMessagePeerExtractor()

    override fun getHandler(): MessageJunkChecker<ChatMessage> = peerExtractor

    override fun checkRemoteConditions(params: ConfigValue<ChatMessage>): Observable3<Boolean> {
        val chatMessage = params.value
        val isIncoming = chatMessage.incoming
        if (isIncoming) {
            UiLog.trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "Incoming message")
            return wrapValue(false)
        }

        val timeoutState = chatMessage.timeoutState
        // The check continues only when the message has timed out or has failed; for example, a
        // failed message that has not timed out passes.
        if (timeoutState != ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT &&
            chatMessage.state != ChatMessage.State.STATE_FAILED
        ) {
            UiLog.trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "Message is not timed out or failed")
            return wrapValue(false)
        }

        // The peer's scheme text is mapped with fromString and compared to the SMS schema.
        val isSms = URI.Schema.fromString(chatMessage.peer.scheme) == URI.Schema.SCHEMA_SMS
        if (isSms) {
            UiLog.trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "Is SMS")
            return wrapValue(false)
        }

        val tech = chatMessage.tech
        if (tech == 2) {
            UiLog.trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "Intercept sms is not enabled")
            return wrapValue(false)
        }

        // A message that passes every check above still gives false here, with its own trace
        // message.
        UiLog.trace("UndeliveredNotificationsVerifier", "meetsShowingConditions", "SMS capability is not enabled")
        return wrapValue(false)
    }

    override fun isPushEnabled(): Boolean = false
}
