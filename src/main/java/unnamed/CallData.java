/*
 * Wraps a NativeInCall and answers the CallBase queries mostly by reading the wrapped call, with
 * its type, role, id, URI and several flags coming from its getters. Participants are always an
 * empty list, and slot, state and mode are fixed values. The answered time is held here rather
 * than on the wrapped call, and getStartTime reports it. Only the longest constructor passes
 * direction, state, reasons and mute to the CallBase constructor; the two shorter ones use
 * CallBase's no-argument constructor.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.util.Collections;
import java.util.List;

/**
 * Holds information about internal native call.
 */
public class CallData extends CallBase {

	/**
	 * Marked non-null in every constructor; toString and most overrides dereference it without a
	 * check.
	 */
	public final NativeInCall call;

	/**
	 * Reported by getStartTime; stays 0 when the single-argument constructor is used.
	 */
	public long callAnsweredTime = 0;

	public CallData(@NonNull NativeInCall call) {
		this.call = call;
	}

	public CallData(
			@NonNull NativeInCall call,
			long callAnsweredTime
	) {
		this.call = call;
		this.callAnsweredTime = callAnsweredTime;
	}

	public CallData(
			@NonNull NativeInCall call,
			int direction,
			long callAnsweredTime,
			int callState,
			int callStateReason,
			int reason,
			boolean isMuted
	) {
		super(direction, callState, callStateReason, reason, isMuted);
		this.call = call;
		this.callAnsweredTime = callAnsweredTime;
	}

	@Override
	public boolean isOutgoing() {
		return call.getMediaStatus() == 0;
	}

	@Override
	@NonNull
	public CallDefinitions.CallType getCallType() {
		return call.isVideo() ? CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY : CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
	}

	@Override
	public int getRole() {
		return call.isIncoming() ? 1 : 0;
	}

	@Override
	@NonNull
	public String getCallId() {
		return call.getId();
	}

	@Override
	@NonNull
	public List<CallParticipant> getParticipants(boolean includeSelf) {
		// Native calls keep no participant list, so includeSelf has no effect and callers get the
		// shared immutable empty list.
		return Collections.emptyList();
	}

	@Override
	public Peer getPeer() {
		return call.getState();
	}

	@Override
	public long getStartTime() {
		return callAnsweredTime;
	}

	@Override
	@Nullable
	public URI getUri() {
		return call.getUri();
	}

	@Override
	public boolean isConference() {
		return call.getCallState() == 0
				|| call.getCallState() == 1
				|| call.getCallState() == 2
				|| call.getCallState() == 3
				|| call.getCallState() == 4
				|| call.getCallState() == 5
				|| call.getCallState() == 7;
	}

	@Override
	public boolean isVideo() {
		boolean isCallEstablished = call.getCallState() != 0
				&& call.getCallState() != 1
				&& call.getCallState() != 2
				&& call.getCallState() != 3;
		return isCallEstablished;
	}

	@Override
	public boolean isMergeable() {
		return call.getMediaStatus() == 2;
	}

	@Override
	public boolean isSwappable() {
		return call.getMediaStatus() == 3;
	}

	@Override
	public boolean isHoldable() {
		return call.isVideo();
	}

	@Override
	public int getCallMode() {
		return 0;
	}

	public int getCallState() {
		// Falls back to 4 when no call is wrapped; otherwise the wrapped call's media status is
		// returned.
		return call != null ? call.getMediaStatus() : 4;
	}

	@Override
	public int getSlot() {
		return 1;
	}

	@Override
	public int getState() {
		return 2;
	}

	@Override
	public String toString() {
		// The mute flag printed is the inherited muted field set through the longest constructor,
		// and mPeer is whatever getPeer returns.
		return "WmcNativeCall{"
				+ "mId="
				+ call.getId()
				+ ", mDirection="
				+ call.isIncoming()
				+ ", mCallAnswered="
				+ callAnsweredTime
				+ ", mCurrentCallType="
				+ getCallType()
				+ ", mIsMute="
				+ muted
				+ ", mPeer="
				+ getPeer()
				+ ", mURI="
				+ call.getUri()
				+ ", call="
				+ call.getCall()
				+ '}';
	}
}
