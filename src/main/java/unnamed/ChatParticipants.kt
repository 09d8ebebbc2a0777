/*
 * Value pair of a chat URI and its list of participant URIs; equals, hashCode and toString all use
 * both fields, so two instances match only when chat and list are both equal.
 */
package unnamed

import com.dortatra.wcl.URI

class ChatParticipants(val chat: URI, val list: List<URI>) {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is ChatParticipants) {
            return false
        }
        if (chat != (obj as ChatParticipants).chat) {
            return false
        }
        return if (list != (obj as ChatParticipants).list) {
            false
        } else true
    }

    override fun hashCode(): Int {
        var result: Int = chat.hashCode()
        // Combines the two field hashes with multiplier 31, so instances that are equal hash
        // alike.
        result = 31 * result + list.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatParticipants(chat=$chat, list=$list)"
    }
}
