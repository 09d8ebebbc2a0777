/*
 * Junk checker for chatbot messages that keys each message by its peer URI. It reports every
 * message as junk and always accepts it.
 */
package unnamed

import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.URI

class ChatbotMessageHandler : MessageJunkChecker<ChatbotMessage>() {
    override fun getUri(info: ChatbotMessage): URI = info.peer

    override fun isJunk(info: ChatbotMessage): Boolean = true

    override fun onJunkAccepted(info: ChatbotMessage): Boolean = true

}
