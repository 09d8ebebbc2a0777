/*
 * Gives the junk checker each chat message's peer URI; no message is ever junk.
 */
package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.URI

class ChatMessagePeerExtractor : MessageJunkChecker<ChatMessage>() {
    override fun getUri(info: ChatMessage): URI = info.peer

    override fun isJunk(info: ChatMessage): Boolean = false
}
