/*
 * Base class for snapshots of an Android telecom Call that adds derived values on top of the
 * stored fields. phoneNumber and isVideo are read from the wrapped Call on each access.
 * getDisconnectReason turns the Call's DisconnectCause into an integer reason code. Subclasses
 * supply state and stateName, and stateName also serves as the log tag for unexpected causes.
 * Identity rests on id together with the Call object.
 */
package unnamed

import android.annotation.TargetApi
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.VideoProfile

import com.dortatra.wcl.URI

/**
 * Class used to store information about a native in-call.
 */
@TargetApi(23)
abstract class NativeInCall2(open val id: String,
                             open val call: Call,
                             open val slotId: Int,
                             open val isIncoming: Boolean,
                             open val isMuted: Boolean,
                             open val callState: Int,
                             open val mediaStatus: Int,
                             open val timestamp: Long,
                             open val uri: URI?) {

    val phoneNumber: String
        get() = InCallUtils.getCallNumber(call)

    val isVideo: Boolean
        get() {
            // details can be null, so a call without details counts as audio only.
            if (call.details == null) {
                return false

            }
            val videoState = call.details.videoState
            // Any video state that is not audio-only counts as video, including receive-only as
            // well as bidirectional.
            return !VideoProfile.isAudioOnly(videoState)
        }

    abstract val state: Peer

    abstract val stateName: String

    /**
     * Maps the call's disconnect cause to the disconnect reason code to be reported.
     */
    fun getDisconnectReason(): Int {
        if (call.details == null) {
            return 0
        }

        val disconnectCause = call.details.disconnectCause
        if (disconnectCause == null) {
            return 0
        }

        val reason: Int
        // Several causes share a code. For example, BUSY yields 1 and both LOCAL and REJECTED
        // yield 17, while causes not listed are logged and yield 0, the same as a missing cause.
        when (disconnectCause.code) {
            DisconnectCause.UNKNOWN, DisconnectCause.REMOTE, DisconnectCause.MISSED, DisconnectCause.OTHER -> reason = 0
            DisconnectCause.ERROR, DisconnectCause.RESTRICTED, DisconnectCause.CONNECTION_MANAGER_NOT_SUPPORTED -> reason = 6
            DisconnectCause.LOCAL, DisconnectCause.REJECTED -> reason = 17
            DisconnectCause.CANCELED -> reason = 3
            DisconnectCause.BUSY -> reason = 1
            DisconnectCause.ANSWERED_ELSEWHERE -> reason = 10
            DisconnectCause.CALL_PULLED -> reason = 7
            else                                                             -> {
                UiLog.error(stateName, "getDisconnectReason", "unexpected state=" + disconnectCause.code)
                reason = 0
            }
        }

        return reason
    }

    override fun equals(other: Any?): Boolean {
        if (other !is NativeInCall2) {
            return false
        }
        return id == other.id && call == other.call
    }

    /**
     * Hashing only the Call stays consistent with equals, since equal objects share the Call and
     * therefore its hash.
     */
    override fun hashCode(): Int {
        // based on call object instance
        return call.hashCode()
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("NativeInCall id=").append(id)
        builder.append("call=").append(call)
        builder.append(", isIncoming=").append(isIncoming)
        builder.append(", isMuted=").append(isMuted)
        builder.append(", slotId=").append(slotId)
        builder.append(", callState=").append(callState)
        builder.append("MediaStatus=").append(mediaStatus)
        builder.append(", isVideo=").append(isVideo)
        builder.append(", uri=").append(uri)
        return builder.toString()
    }
}
