package unnamed

import android.annotation.TargetApi
import android.telecom.Call
import com.dortatra.wcl.URI

/**
 * A native conference: the telecom parent call and the participants its child calls stand for.
 */
@TargetApi(23)
class NativeInConferenceCall(
    override val id: String,
    override val call: Call,
    override val slotId: Int,
    override val isIncoming: Boolean,
    override val isMuted: Boolean,
    override val callState: Int,
    override val mediaStatus: Int,
    override val timestamp: Long,
    override val uri: URI?,
    val participants: MutableList<InCallParticipant>
) : NativeInCall2(id, call, slotId, isIncoming, isMuted, callState, mediaStatus, timestamp, uri) {
    override val stateName = "NativeInConferenceCall"

    /**
     * The conference's peer is its own id ("NativeConference:..."), which Peer accepts as a group.
     */
    override val state: Peer
        get() {
            val builder = Peer.PeerBuilder(id)
            builder.slotId = slotId
            builder.isGroup = true
            return builder.build()
        }

    override fun toString(): String {
        return "NativeInConferenceCall id=$id, call=$call, isIncoming=$isIncoming, isMuted=$isMuted, " +
            "slotId=$slotId, callState=$callState, mediaStatus=$mediaStatus, uri=$uri, participants=$participants"
    }
}
