/*
 * Wraps an Android telecom `Call` as an incoming-call record, passing every property on to
 * `NativeInCall2`. It adds its own state name, equality, hash, a caller `Peer` and a readable dump
 * for logs.
 */
package unnamed

import android.annotation.TargetApi
import android.telecom.Call
import com.dortatra.wcl.URI

/**
 * `android.telecom.Call` is used here, so the class is marked for API 23.
 */
@TargetApi(23)
class NativeInCall(
    override val id: String,
    override val call: Call,
    override val slotId: Int,
    override val isIncoming: Boolean,
    override val isMuted: Boolean,
    override val callState: Int,
    override val mediaStatus: Int,
    override val timestamp: Long,
    override val uri: URI?
) : NativeInCall2(id, call, slotId, isIncoming, isMuted, callState, mediaStatus, timestamp, uri) {
    override val stateName = "NativeInCall"

    override fun equals(`object`: Any?): Boolean {
        // Objects of any other class never compare equal, even if their fields match; otherwise
        // the comparison is left to `NativeInCall2`.
        return if (`object` !is NativeInCall) false else super.equals(`object`)
    }

    override fun hashCode(): Int {
        // The super hash is multiplied by 31 and then the id's hash is added, so two records that
        // differ only by id most likely hash differently.
        var result = 31 * super.hashCode()
        result += id.hashCode()
        return result
    }

    /**
     * A new `Peer` is built from `phoneNumber` on every read, carrying this call's SIM slot.
     */
    override val state: Peer
        get() {
            val number = phoneNumber
            return with(Peer.PeerBuilder(number)) {
                this.slotId = this@NativeInCall.slotId
                // When the number is the literal "anonymous", the peer also gets service code
                // "31".
                if ("anonymous" == number) {
                    serviceCode = "31"
                }
                return@with build()
            }
        }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("NativeInCall")
            .append(" id=")
            .append(this.id)
            .append("call=")
            .append(this.call)
            .append(", isIncoming=")
            .append(this.isIncoming)
            .append(", isMuted=")
            .append(this.isMuted)
            .append(", slotId=")
            .append(this.slotId)
            .append(", callState=")
            .append(this.callState)
            .append("MediaStatus=")
            .append(this.mediaStatus)
            .append(", isVideo=")
            .append(this.isVideo)
            .append(", uri=")
            .append(this.uri)
        return builder.toString()
    }
}
