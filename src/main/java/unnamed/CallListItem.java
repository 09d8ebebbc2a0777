/*
 * Wraps a library Call as a call-list entry and answers the CallBase queries mostly from the
 * wrapped call's live state, technology and media status. The call and call type are set at
 * construction and read on every query. answeredTime and callQuality are stored values, returned
 * by getStartTime and getCallMode. Many getters use call without a null check, while
 * getAudioStatus, getState2, getDisconnectReason and getParticipants return a default when call is
 * null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public class CallListItem extends CallBase {

    public Call call;

    public CallDefinitions.CallType callType;

    public long answeredTime;

    public int callQuality;

    /**
     * Starts answeredTime at 0 and callQuality at 5; the next constructor differs only by taking
     * answeredTime.
     */
    public CallListItem(final @NonNull Call call, final @NonNull CallDefinitions.CallType callType) {
        this.call = call;
        this.callType = callType;
        this.answeredTime = 0L;
        this.callQuality = 5;
    }

    public CallListItem(final @NonNull Call call, final @NonNull CallDefinitions.CallType callType, final long answeredTime) {
        this.call = call;
        this.callType = callType;
        this.answeredTime = answeredTime;
        this.callQuality = 5;
    }

    /**
     * Also hands slot, role, state, call mode and the conference flag to CallBase, and stores
     * startTime as answeredTime.
     */
    public CallListItem(final int slot, final int role, final int state, final int callMode, boolean isConference, final @NonNull Call call, final long startTime,
            final @NonNull CallDefinitions.CallType callType, final int callQuality) {
        super(slot, role, state, callMode, isConference);
        this.call = call;
        this.answeredTime = startTime;
        this.callType = callType;
        this.callQuality = callQuality;
    }

    @Override
    public boolean isVideo() {
        switch (this.call.getState()) {
            case STATE_NULL:
            case STATE_CALLING:
            case STATE_RINGING:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean isMergeable() {
        // True only while the call's audio is on local hold; isSwappable checks for remote hold in
        // the same way.
        return this.call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD;
    }

    @Override
    public boolean isSwappable() {
        return this.call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_REMOTE_HOLD;
    }

    @Override
    public boolean isHoldable() {
        if (!this.isVideo()) {
            return this.callType == CallDefinitions.CallType.CALLTYPE_VIDEO || this.callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY || this.callType == CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT
                    || this.callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT;
        } else {
            switch (this.call.getVideoStatus()) {
                case MEDIASTATUS_ACTIVE:
                case MEDIASTATUS_LOCAL_HOLD:
                case MEDIASTATUS_REMOTE_HOLD:
                    return true;
                case MEDIASTATUS_ERROR:
                case MEDIASTATUS_NONE:
                default:
                    return false;
            }
        }
    }

    @Override
    public boolean isOutgoing() {
        return this.call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_NONE;
    }

    public Call.MediaStatus getAudioStatus() {
        // Returns MEDIASTATUS_ERROR when the call or its audio status is null. The status is read
        // twice: once for the check and once for the result.
        return this.call != null && this.call.getAudioStatus() != null ? this.call.getAudioStatus() : Call.MediaStatus.MEDIASTATUS_ERROR;
    }

    @Override
    public int getSlot() {
        return 1;
    }

    @Override
    public String toString() {
        // The labels in the output are fixed text and differ from the field names; muted is
        // inherited from CallBase.
        return StringBuilderUtils.builderOf("WmcIPCall{mDirection=").append(this.call.getIncoming()).append(", mCall=").append(ToStringUtils.describeCall(this.call)).append(", mCallAnswered=")
                .append(this.answeredTime).append(", mCurrentCallType=").append(this.callType).append(", mCallQuality=").append(this.callQuality).append(", mIsMute=").append(this.muted).append('}').toString();
    }

    @Override
    public boolean isConference() {
        switch (this.call.getState()) {
            case STATE_UNKNOWN:
            case STATE_NULL:
            case STATE_CALLING:
            case STATE_RINGING:
            case STATE_CONNECTED:
            case STATE_CONNECTING:
                return true;
            case STATE_DISCONNECTED:
            default:
                return false;
        }
    }

    @NonNull
    public Call.DisconnectedStateReason getDisconnectReason() {
        // Returns REASON_NOT_FOUND only for a null call; for a present call the call's own reason
        // is returned as it is.
        return this.call != null ? this.call.getStateDisconnectedReason() : Call.DisconnectedStateReason.REASON_NOT_FOUND;
    }

    @Override
    @NonNull
    public URI getUri() {
        return call.getPeer();
    }

    @Nullable
    public URI getUserIdentity() {
        return this.call.getUserIdentity();
    }

    @Override
    public Peer getPeer() {
        return PeerUtils.fromUri(this.call.getPeer());
    }

    @Override
    @TypeFlag
    public int getRole() {
        // Maps the call direction to 1 for incoming and 0 for outgoing.
        return this.call.getIncoming() ? 1 : 0;
    }

    @Override
    @StateFlag
    public int getState() {
        // Derived from the call's technology: 2 for circuit-switched, 1 for VoIP, 0 for anything
        // else.
        switch (this.call.getTech()) {
            case TECH_CS:
                return 2;
            case TECH_VOIP:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    @NonNull
    public String getCallId() {
        return CallUtils.getCallIdText(call);
    }

    public Call.State getState2() {
        return this.call != null ? this.call.getState() : Call.State.STATE_UNKNOWN;
    }

    @Override
    public int getCallMode() {
        return callQuality;
    }

    @Override
    @NonNull
    public List<CallParticipant> getParticipants(boolean includeRemoteParticipants) {
        // Gives a new empty list for a null call. Otherwise it returns a one-element list holding
        // a participant built from the call's peer.
        return this.call == null ? new ArrayList<>(0) : CollectionUtils2.singletonArrayList(new CallParticipant(this.getPeer()));
    }

    @Override
    @NonNull
    public CallDefinitions.CallType getCallType() {
        // Maps a null callType to CALLTYPE_UNKNOWN.
        return this.callType == null ? CallDefinitions.CallType.CALLTYPE_UNKNOWN : this.callType;
    }

    @Override
    public long getStartTime() {
        return answeredTime;
    }
}
