/*
 * Presents a native conference call as a CallBase, answering most queries by reading the wrapped
 * conference's call state, media status, participants and ID on each call. Call mode 0 and state 4
 * are fixed answers, and toString always prints tech 4. The call type is held locally and defaults
 * to CALLTYPE_UNKNOWN. Some getters fall back to a default when the conference is null: 0
 * participants, audio status 4 and state 7.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.CallDefinitions.CallType;
import com.dortatra.wcl.URI;

import java.util.LinkedList;
import java.util.List;

public class WmcNativeConferenceCall extends CallBase {

    public final NativeInConferenceCall conference;
    public final long callTimestamp;
    /**
     * Left null by the first constructor, so getCallType then reports CALLTYPE_UNKNOWN and
     * isHoldable returns false.
     */
    public CallType callType;

    public WmcNativeConferenceCall(@NonNull NativeInConferenceCall conference, long callTimestamp) {
        this.conference = conference;
        this.callTimestamp = callTimestamp;
    }

    @Override
    public int getCallMode() {
        return 0;
    }

    @StateFlag
    @Override
    public int getState() {
        return 4;
    }

    @Override
    public boolean isOutgoing() {
        // Only media status 0 reads as outgoing; the values that mark merge (2) or swap (3) do
        // not.
        return conference.getMediaStatus() == 0;
    }

    @NonNull
    @Override
    public CallType getCallType() {
        return callType == null ? CallType.CALLTYPE_UNKNOWN : callType;
    }

    @TypeFlag
    @Override
    public int getRole() {
        // Incoming conferences map to role 1, all others to 0.
        return conference.isIncoming() ? 1 : 0;
    }

    @NonNull
    @Override
    public String getCallId() {
        return conference.getId();
    }

    @Override
    public int getSlot() {
        NativeInConferenceCall call = conference;
        // Returns the participant count, not an index: three participants give 3.
        return call != null ? call.getParticipants().size() : 0;
    }

    @NonNull
    @Override
    public List<CallParticipant> getParticipants(boolean includeLeftParticipants) {
        // A new list is built on each call, so callers may change it without touching the
        // conference.
        List<CallParticipant> participants = new LinkedList<>();
        for (InCallParticipant participant : conference.getParticipants()) {
            if (includeLeftParticipants) {
                participants.add(
                        new ConferenceParticipant(participant.getPeer(), participant.getState(), participant.getMediaStatus())
                );
            } else if (participant.getState() != 3) {
                participants.add(
                        new ConferenceParticipant(participant.getPeer(), participant.getState(), participant.getMediaStatus())
                );
            }
        }
        UiLog.debug("WmcNativeConferenceCall", "getParticipantsList", "includeLeftParticipants=" + includeLeftParticipants + "; participants=" + participants);
        return participants;
    }

    @NonNull
    @Override
    public Peer getPeer() {
        return conference.getState();
    }

    @Override
    public long getStartTime() {
        return callTimestamp;
    }

    @Nullable
    @Override
    public URI getUri() {
        return conference.getUri();
    }

    @Override
    public boolean isConference() {
        final int state = conference.getCallState();
        // States 0 through 5 count as a conference; any other value gives false.
        return state == 0
                || state == 1
                || state == 2
                || state == 3
                || state == 4
                || state == 5;
    }

    @Override
    public boolean isVideo() {
        final int state = conference.getCallState();
        // Every value outside 0 to 3 counts as video, so states 4 and 5 satisfy both this and
        // isConference.
        return state != 0
                && state != 1
                && state != 2
                && state != 3;
    }

    @Override
    public boolean isMergeable() {
        return conference.getMediaStatus() == 2;
    }

    @Override
    public boolean isSwappable() {
        return conference.getMediaStatus() == 3;
    }

    @Override
    public boolean isHoldable() {
        // Only the four video call types can be held; a null or non-video type gives false.
        return callType == CallType.CALLTYPE_VIDEO
                || callType == CallType.CALLTYPE_VIDEO_BREAKOUT
                || callType == CallType.CALLTYPE_VIDEO_ONLY
                || callType == CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT;
    }

    /**
     * Get a current audio status.
     */
    public int getAudioStatus() {
        NativeInConferenceCall call = conference;

        // 4 is returned when there is no conference.
        return call != null ? call.getMediaStatus() : 4;
    }

    /**
     * Get a string representation of the object.
     *
     * @return the string representation of the object.
     */
    @Override
    public String toString() {

        StringBuilder builder = StringBuilderUtils.builderOf("WmcNativeConferenceCall[getId=").
                append(conference.getId()).
                append(", getPeer=").
                append(getPeer()).
                append(", getDirection=");

        // Direction prints 1 for an incoming conference and 0 otherwise.
        builder.append(conference.isIncoming() ? 1 : 0).
                append(", getTech=").
                append(4).
                append(", getType=").
                append(getCallType()).
                append(", getAudioStatus=").
                append(getAudioStatus()).
                append(", getState=").
                append(getState3()).
                append(", getIsMuted=").
                append(muted).
                append(", conference=").
                append(conference).
                append("]");

        return builder.toString();
    }

    public int getState3() {
        NativeInConferenceCall call = conference;

        // 7 is returned when there is no conference.
        return call != null ? call.getCallState() : 7;
    }

    /**
     * Unlike the first constructor, this one also passes state, role, media, direction and muted
     * to CallBase and sets the call type.
     */
    public WmcNativeConferenceCall(int state, int role, int media, int direction, boolean muted, @NonNull NativeInConferenceCall conference, long callTimestamp, @NonNull CallType callType) {
        super(state, role, media, direction, muted);
        this.conference = conference;
        this.callTimestamp = callTimestamp;
        this.callType = callType;
    }
}
