/*
 * Adapts a ConferenceCallInfo to the CallBase call model. Most getters read the info object live
 * and map its enums to the base class's ints and booleans. The call type and start time are kept
 * in fields of their own.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.URI;

import java.util.LinkedList;
import java.util.List;

public class ConferenceCall extends CallBase {
	
	public CallDefinitions.CallType callType;
	/**
	 * Holds the start time given to the constructor and is returned by getStartTime. getCallId
	 * uses the conference id instead.
	 */
	public long callId;
	
	public ConferenceCallInfo conferenceCallInfo;
	
	/**
	 * The flag, mode, status and muted values go to CallBase, while the two-argument constructor
	 * relies on CallBase's defaults.
	 */
	public ConferenceCall(int flag, int someFlag, int mode, int status, boolean muted, @NonNull ConferenceCallInfo info,
						   long startTime, @NonNull CallDefinitions.CallType type) {
		super(flag, someFlag, mode, status, muted);
		conferenceCallInfo = info;
		callId = startTime;
		callType = type;
	}
	
	public ConferenceCall(@NonNull ConferenceCallInfo info, long startTime, @NonNull CallDefinitions.CallType type) {
		super();
		conferenceCallInfo = info;
		callType = type;
		callId = startTime;
	}
	
	@Override
	public boolean isOutgoing() {
		return conferenceCallInfo.getAudioState() == ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_INACTIVE;
	}
	
	@Override
	public int getCallMode() {
		return 0;
	}
	
	@NonNull
	@Override
	public CallDefinitions.CallType getCallType() {
		// A null call type is reported as CALLTYPE_UNKNOWN, so this getter never returns null.
		return callType == null ? CallDefinitions.CallType.CALLTYPE_UNKNOWN : callType;
	}
	
	@Override
	@TypeFlag
	public int getRole() {
		return conferenceCallInfo.getIncoming() ? 1 : 0;
	}
	
	@Override
	@NonNull
	public String getCallId() {
		// An id of -1 yields an empty string. Example: id 7 yields "Conference:7".
		return conferenceCallInfo.getId() == -1 ? "" : "Conference:" + conferenceCallInfo.getId();
	}
	
	@Override
	@NonNull
	public Peer getPeer() {
		return PeerUtils.fromUri(conferenceCallInfo.getUri());
	}
	
	@Override
	@StateFlag
	public int getState() {
		// Only CC_TECH_CONFERENCE maps to 3, and every other tech maps to 0.
		switch (conferenceCallInfo.getTech()) {
			case CC_TECH_CONFERENCE:
				return 3;
			default:
				return 0;
		}
	}
	
	@Override
	public int getSlot() {
		// Counts every participant in the info, including those who left, and returns 0 when there
		// is no info.
		return conferenceCallInfo != null ? conferenceCallInfo.getParticipants().size() : 0;
	}
	
	@Override
	public long getStartTime() {
		return callId;
	}
	
	@Override
	@NonNull
	public URI getUri() {
		return conferenceCallInfo.getUri();
	}
	
	@Override
	public boolean isConference() {
		ConferenceCallInfo.ConferenceCallState state = conferenceCallInfo.getState();
		// True for the none, invited, inviting, connecting and connected states, and false for any
		// other state.
		switch (state) {
			case CC_STATE_NONE:
			case CC_STATE_INVITED:
			case CC_STATE_INVITING:
			case CC_STATE_CONNECTING:
			case CC_STATE_CONNECTED:
				return true;
			default:
				return false;
		}
	}
	
	@Override
	public boolean isVideo() {
		ConferenceCallInfo.ConferenceCallState state = conferenceCallInfo.getState();
		// False only for the none, invited and inviting states.
		switch (state) {
			case CC_STATE_NONE:
			case CC_STATE_INVITED:
			case CC_STATE_INVITING:
				return false;
			default:
				return true;
		}
	}
	
	@Override
	public boolean isMergeable() {
		return conferenceCallInfo.getAudioState() == ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_LOCAL_HOLD;
	}
	
	@Override
	public boolean isSwappable() {
		return conferenceCallInfo.getAudioState() == ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_REMOTE_HOLD;
	}
	
	@Override
	public boolean isHoldable() {
		// Holdable exactly for the four video call types; audio or null types return false.
		if (callType == CallDefinitions.CallType.CALLTYPE_VIDEO)
			return true;
		if (callType == CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT)
			return true;
		if (callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY)
			return true;
		return callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT;
	}
	
	@NonNull
	public ConferenceCallInfo.ConferenceCallMediaState getAudioState() {
		// A null info or null audio state falls back to CC_MEDIA_STATE_INACTIVE, so this getter
		// never returns null.
		return conferenceCallInfo == null || conferenceCallInfo.getAudioState() == null ?
				ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_INACTIVE : conferenceCallInfo.getAudioState();
	}
	
	@Override
	@NonNull
	public List<CallParticipant> getParticipants(boolean includeLocal) {
		UiLog.debug("WmcConferenceCall", "getParticipantsList", "include left participants=" + includeLocal);
		List<CallParticipant> list = new LinkedList<>();
		// With includeLocal false, participants in CCP_STATE_LEFT are skipped. With true, everyone
		// is kept, and the info's order is preserved either way.
		for (ConferenceCallParticipant participant : conferenceCallInfo.getParticipants()) {
			UiLog.debug("WmcConferenceCall", "getParticipantsList", "uri=" + participant.getUri() + " | uri=" + participant.getState());
			if (!includeLocal) {
				if (participant.getState() != ConferenceCallParticipant.ConferenceCallParticipantState.CCP_STATE_LEFT)
					list.add(toParticipantItem(participant));
			} else {
				list.add(toParticipantItem(participant));
			}
		}
		return list;
	}
	
	@NonNull
	public final ConferenceParticipant toParticipantItem(@NonNull ConferenceCallParticipant participant) {
		Peer peer = PeerUtils.fromUri(participant.getUri());
		int participantState;
		int mediaState = 0;
		ConferenceCallParticipant.ConferenceCallParticipantState state = participant.getState();
		// Invited maps to 0, connected 1, disconnected 2, added 4, and any other state, such as
		// left, to 3.
		switch (state) {
			case CCP_STATE_INVITED:
				participantState = 0;
				break;
			case CCP_STATE_CONNECTED:
				participantState = 1;
				break;
			case CCP_STATE_DISCONNECTED:
				participantState = 2;
				break;
			case CCP_STATE_ADDED:
				participantState = 4;
				break;
			default:
				participantState = 3;
				break;
		}
		
		ConferenceCallParticipant.ConferenceCallParticipantMediaState audioState = participant.getAudioState();
		// No audio keeps 0, local hold is 2, remote hold 3, error 4, and any other state 1.
		// Example: a connected participant on remote hold becomes ConferenceParticipant(peer, 1,
		// 3).
		switch (audioState) {
			case CCP_MEDIA_STATE_NONE:
				break;
			case CCP_MEDIA_STATE_LOCAL_HOLD:
				mediaState = 2;
				break;
			case CCP_MEDIA_STATE_REMOTE_HOLD:
				mediaState = 3;
				break;
			case CCP_MEDIA_STATE_ERROR:
				mediaState = 4;
				break;
			default:
				mediaState = 1;
				break;
		}
		return new ConferenceParticipant(peer, participantState, mediaState);
	}
	
	@Override
	public String toString() {
		// The labels are fixed text: getDirection shows getRole() and getTech shows getState().
		return "WmcConferenceCall[" +
				"getId=" + getCallId() + ", " +
				"getPeer=" + getPeer() + ", " +
				"getDirection=" + getRole() + ", " +
				"getTech=" + getState() + ", " +
				"getType=" + getCallType() + ", " +
				"getAudioStatus=" + getAudioState() + ", " +
				"getState=" + (conferenceCallInfo != null ? conferenceCallInfo.getState() : ConferenceCallInfo.ConferenceCallState.CC_STATE_NONE) + ", " +
				"getIsMuted=" + muted + "]";
	}
	
}
