/*
 * Adapts a library call to the app's call model. Most answers are read live from the wrapped call:
 * peer, incoming flag, tech, state and audio status. The call type and answer time are stored at
 * construction, and callState is a snapshot that the constructors take once. The two-argument
 * constructor leaves callType null, which getCallType reports as unknown.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public class WmcCsCall extends CallBase {
    public CallDefinitions.CallType callType;
    public Call  call;
    public Call.State callState;
    public long answeredTime;

    public WmcCsCall(int callMode, int direction, int state, int slot, boolean isMute, @NonNull
            Call call, long answeredTime, @NonNull CallDefinitions.CallType callType) {
        super(callMode, direction, state, slot, isMute);
        this.call = call;
        this.callState = call.getState();
        this.answeredTime = answeredTime;
        this.callType = callType;
    }

    public WmcCsCall(@NonNull Call call, long answeredTime) {
        // Passes no mode, direction, state, slot or mute values to the superclass.
        this.call = call;
        this.callState = call.getState();
        this.answeredTime = answeredTime;
    }


    @Override
    public boolean isOutgoing() {
        // Outgoing is derived from an audio status of none, not from the incoming flag that
        // getRole reads.
        return call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_NONE;
    }

    @Override
    public int getCallMode() {
        return 0;
    }

    @NonNull
    @Override
    public CallDefinitions.CallType getCallType() {
        return callType == null ? CallDefinitions.CallType.CALLTYPE_UNKNOWN : callType;
    }

    @TypeFlag
    @Override
    public int getRole() {
        // Returns 1 for an incoming call and 0 otherwise.
        return call.getIncoming() ? 1 : 0;
    }

    @NonNull
    @Override
    public String getCallId() {
        return CallUtils.getCallIdText(call);
    }

    @Override
    @NonNull
    public List<CallParticipant> getParticipants(boolean includeReason) {
        // A null call gives an empty list; otherwise the single participant is built from the
        // peer.
        if (call == null) return new ArrayList<>(0);
        return CollectionUtils2.singletonArrayList(new CallParticipant(getPeer()));
    }

    @Override
    public Peer getPeer() {
        return PeerUtils.fromUri(call.getPeer());
    }

    @Override
    @StateFlag
    public int getState() {
        // Derived from the call's tech, not its state: 1 for VoIP, 2 for CS and 0 for any other
        // tech.
        switch (call.getTech()) {
            case TECH_VOIP: return 1;
            case TECH_CS: return 2;
            default: return 0;
        }
    }

    @Override
    public int getSlot() {
        return 1;
    }

    @Override
    public long getStartTime() {
        return answeredTime;
    }

    @Override
    @NonNull
    public URI getUri() {
        return call.getPeer();
    }

    @Override
    public boolean isConference() {
        // Reads the live state rather than the callState snapshot. Connected, ringing, calling,
        // unknown, connecting and null give true; any other state gives false.
        switch (call.getState()) {
            case STATE_CONNECTED:
            case STATE_RINGING:
            case STATE_CALLING:
            case STATE_UNKNOWN:
            case STATE_CONNECTING:
            case STATE_NULL:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isVideo() {
        // Ringing, calling and null give false; every other live state gives true.
        switch (call.getState()) {
            case STATE_RINGING:
            case STATE_CALLING:
            case STATE_NULL:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean isMergeable() {
        // Mergeable only while the audio is on local hold; isSwappable checks remote hold instead.
        return call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD;
    }

    @Override
    public boolean isSwappable() {
        return call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_REMOTE_HOLD;
    }

    @Override
    public boolean isHoldable() {
        // True only for the four video call types; a null callType gives false.
        return callType == CallDefinitions.CallType.CALLTYPE_VIDEO
                || (callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY)
                || (callType == CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT)
                || (callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT);

    }

    @NonNull
    public Call.DisconnectedStateReason getDisconnectReason() {
        // Without a call the reason falls back to REASON_NOT_FOUND.
        return call != null? call.getStateDisconnectedReason() : Call.DisconnectedStateReason.REASON_NOT_FOUND;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("WmcCSCall{mDirection=").append(
                call.getIncoming())
                .append(", mCall=")
                .append(ToStringUtils.describeCall(call))
                .append(", mCallAnswered=")
                .append(this.answeredTime)
                .append(", mCurrentCallType=")
                .append(this.callType)
                .append(", mIsMute=").append(muted).append('}').toString();
    }
}
