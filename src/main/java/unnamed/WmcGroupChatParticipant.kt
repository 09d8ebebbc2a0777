/*
 * Holds a group chat participant whose equality and hash depend only on uri. Two instances with
 * the same uri but different isAdmin or state are equal, so sets and map keys treat them as one
 * participant.
 */
package unnamed

import com.dortatra.wcl.GroupChatParticipant

class WmcGroupChatParticipant(var uri: com.dortatra.wcl.URI, val isAdmin: Boolean, val state: GroupChatParticipant.GroupChatParticipantState) {

    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        // The exact class is compared, so an instance of a subclass never equals a
        // WmcGroupChatParticipant.
        if(other == null || other.javaClass != WmcGroupChatParticipant::class.java) {
            return false
        }

        val participant = other as WmcGroupChatParticipant
        return if (this.uri != participant.uri) {
            false
        } else true
    }

    /**
     * Hashing uri alone keeps hashCode consistent with equals, which also compares only uri.
     */
    override fun hashCode(): Int {
        return uri.hashCode()
    }

    override fun toString(): String {
        return "WmcGroupChatParticipant: uri=$uri, isAdmin=$isAdmin, state=$state"
    }
}
