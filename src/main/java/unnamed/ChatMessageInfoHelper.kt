/*
 * Supplies MessageJunkChecker with chat-message rules: group messages are keyed by group chat URI,
 * others by peer, incoming ones count as junk, and onNotJunk is false for groups, otherwise
 * following the tech check.
 */
package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.URI

class ChatMessageInfoHelper : MessageJunkChecker<ChatMessage>() {

    override fun getUri(info: ChatMessage): URI {
        return when (info) {
            is GroupChatMessage -> info.groupChatURI
            else -> info.peer
        }
    }

    override fun isJunk(info: ChatMessage) = info.incoming

    override fun onNotJunk(info: ChatMessage): Boolean {
        if (info is GroupChatMessage)
            return false

        return TechUtils.isValidTech(info.tech)
    }
}
