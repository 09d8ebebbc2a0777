/*
 * Holds one participant's call data; equality and hash use only callId, so records with equal ids
 * match even if peer, state or media status differ.
 */
package unnamed

class InCallParticipant(
        val callId: String,
        val peer: Peer,
        val state: Int,
        val mediaStatus: Int) {

    override fun equals(other: Any?): Boolean {
        if (other !is InCallParticipant) {
            return false
        }
        return callId == other.callId
    }

    override fun hashCode(): Int {
        return callId.hashCode()
    }

    override fun toString(): String {
        return "InCallParticipant(callId=$callId, peer=$peer, state=$state, mediaStatus=$mediaStatus)"
    }
}
