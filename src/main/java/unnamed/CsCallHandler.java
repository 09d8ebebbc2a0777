/*
 * Bridges the communication library's call-state events to the CallsManagerImpl behind callView
 * for CS calls. Subscription happens in the constructor when the library is already initialized,
 * otherwise on the next onControlEvent, and either path takes this handler off the
 * ControlManagerImpl listener list. Each accepted event is matched to a tracked call by peer and
 * state 2. A match is rebuilt through updateCallState and checked for established and ended
 * transitions, while an unmatched event can only start a conference call. Outgoing calls launch a
 * dial intent after a 500 ms delay, and most control operations only cast their argument.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.PhoneNumberHelper;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Handles high level logic for CS calls.
 */
public class CsCallHandler implements CallTechHandler, CallAPI.CallStateEventCallback, ControlListener {
    private static final String TAG = "CSCallHandler";

    /**
     * Every use casts this to CallsManagerImpl, so the store passed in must be that class or a
     * ClassCastException follows.
     */
    public final CallStore callView;
    /**
     * Created once per handler around this instance and registered by subscribe for the
     * call-head-shown local broadcast.
     */
    public final SafeBroadcastReceiver callHeadReceiver;

    public CsCallHandler(@NonNull CallStore callView) {
        this.callView = callView;

        // Built before any subscribe call, since subscribe registers it.
        callHeadReceiver = new CallHeadShownReceiver(this);
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // The contains check keeps this instance from being listed twice while it waits for a
        // control event.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }
        // When the library is already initialized no control event is awaited: the entry just
        // added is removed and the handler subscribes at once.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            ControlManagerImpl currentManager = (ControlManagerImpl) ControlManager.getInstance();
            if (currentManager.listeners.contains(this)) {
                currentManager.listeners.remove(this);
            }
            subscribe();
        }
    }

    /**
     * Reached from the constructor or from onControlEvent, both of which first take the handler
     * off the control listener list.
     */
    public final void subscribe() {
        UiLog.d(TAG, "subscribe", "");

        COMLibApp
                .comLibInstance()
                .apis()
                .call()
                .subscribeCallStateEvent(this);

        // Listen for the local broadcast sent when the call head is shown
        LocalBroadcastManager.getInstance(COMLibApp.getContext()).registerReceiver(callHeadReceiver, new IntentFilter("broadcast_call_head_shown"));
    }

    @Override
    public void startCall(@NonNull StartCallParams params) {
        Set<Peer> peers = params.peers;
        boolean useActionCall = params.useActionCall;
        String logMessage = "peers=" + peers + " " +
                "useActionCall=" + useActionCall;
        UiLog.d(TAG, "startCall", logMessage);

        // Only the first peer from the set's iterator is dialled; an empty set makes next() throw
        // NoSuchElementException, and with several peers the choice follows the set's iteration
        // order.
        final Peer peer = peers.iterator().next();
        // A one-shot Timer delays the dial by 500 ms; run cancels the timer first so its
        // background thread ends after this single task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The dialled number comes from PeerUtils.getDisplayNumber, whereas
                // getStartCallError builds its check intent from peer.original.
                String dialedNumber = PeerUtils.getDisplayNumber(peer);
                SettingsOverrides.setDontInterceptNextCall(false);
                Intent intent = SharedHelperHolder.getHelper().createCallIntent(dialedNumber, useActionCall);
                // Launched on the timer thread with COMLibApp's context through
                // AppUtils.safeStartActivity.
                AppUtils.safeStartActivity(COMLibApp.getContext(), intent);
            }
        }, 500);
    }

    @Override
    public int checkCanStartCall(@NonNull StartCallParams params) {
        return getStartCallError(params);
    }

    /**
     * Returns 20 when no activity resolves a call intent for the first peer's original value,
     * otherwise 0; like startCall it needs a non-empty peer set.
     */
    public final int getStartCallError(@NonNull StartCallParams params) {
        Set<Peer> peers = params.peers;
        boolean useActionCall = params.useActionCall;
        final Peer peer = peers.iterator().next();
        Intent intent = SharedHelperHolder.getHelper().createCallIntent(peer.original, useActionCall);

        if (!AppUtils.canResolveIntent(COMLibApp.getContext(), intent)) {
            return 20;
        }

        return 0;
    }

    @Override
    public int checkCanResumeStartCall(int startError, @NonNull StartCallParams params) {
        // Only error 21 is re-checked and becomes 20 or 0 from a fresh getStartCallError, e.g. 21
        // with a resolvable intent returns 0, while any other code such as 20 comes back
        // unchanged.
        switch (startError) {
            case 21:
                startError = getStartCallError(params);
                break;
        }

        return startError;
    }

    /**
     * A CS call counts as rejected only when it is neither USSD nor a short code and
     * supportsTech(2) is true.
     */
    @Override
    public void onCallStateEvent(@NonNull Call call) {
        // isRejected can turn true only on the CS path below, where supportsTech(2) is true only
        // when CallsPolicyHelper reports the policy as unsupported; every other event returns at
        // the next check.
        boolean isRejected = false;
        if (call.getTech() == Call.Tech.TECH_CS) {
            URI peer = call.getPeer();
            boolean isUSSD = PhoneNumberHelper.isUSSD(peer.getUsername(false));
            if (!isUSSD) {
                boolean isShortCode = PhoneHelperHolder.getPhoneNumberHelper().isShortCode(peer.getUsername());
                if (!isShortCode) {
                    isRejected = supportsTech(2);
                }
            }
        }

        if (!isRejected) {
            return;
        }
        final Peer peer = PeerUtils.fromUri(call.getPeer());
        // Finds the first tracked call whose peer equals this event's peer and whose state is 2;
        // list order decides which wins if several match.
        Iterator<CallBase> iterator = ((CallsManagerImpl) callView).getCallList().iterator();
        CallBase foundCall = null;
        while (iterator.hasNext()) {
            CallBase candidate = iterator.next();
            if (candidate.getPeer().equals(peer) && candidate.getState() == 2) {
                foundCall = candidate;
                break;
            }
        }
        WmcCsCall wmcCall = (WmcCsCall) foundCall;
        UiLog.d(TAG, "onCallStateEvent", ToStringUtils.describeCall(call));

        // With no tracked match the event is handled as a new call.
        if (wmcCall == null) {
            boolean isConnected = false;

            // Not incoming and initial state is STATE_CONNECTED then in reality initial state was STATE_RINGING.
            if (!call.getIncoming() && call.getState() == Call.State.STATE_CONNECTED) {
                call.setState(Call.State.STATE_RINGING);
                UiLog.d(TAG, "normalizeCallState", "This " + ToStringUtils.describeCall(call) + " has been normalized");
            }

            // After normalization, a disconnect for an untracked call is dropped without notifying
            // the store.
            if (call.getState() == Call.State.STATE_DISCONNECTED) {
                UiLog.d(TAG, "onCallStateEvent", "Call event discard:" + ToStringUtils.describeCall(call));
                return;
            }

            if (call.getState() == Call.State.STATE_CONNECTED) {
                isConnected = true;
            }

            // answeredTime stays 0 unless the first seen state is CONNECTED, which here can only
            // be an incoming call because outgoing ones were just moved to RINGING.
            long timeAnswered = 0;
            if (isConnected) {
                timeAnswered = System.currentTimeMillis();
            }

            WmcCsCall newCall = new WmcCsCall(call, timeAnswered);

            // Only a conference call is reported through onCallStarted at this point; otherwise
            // the new snapshot is not passed on.
            if (newCall.isConference()) {
                ((CallsManagerImpl) callView).onCallStarted(newCall);
            }

            return;
        }
        // The answer time is stamped once: on a CONNECTED event while the tracked answeredTime is
        // still 0, e.g. 0 plus CONNECTED takes the current time, while 1500 plus CONNECTED keeps
        // 1500.
        boolean isConnectedTime = false;
        if (call.getState() == Call.State.STATE_CONNECTED ) {
            isConnectedTime = wmcCall.answeredTime == 0;
        }

        long timeAnswered = wmcCall.answeredTime;
        if (isConnectedTime) {
            timeAnswered = System.currentTimeMillis();
        }

        UiLog.d(TAG, "onCallStateEvent", "timeAnswered=" + timeAnswered + " " +
                "callState=" + call.getState() + " " +
                "old time=" + wmcCall.answeredTime);

        // Rebuilds the snapshot from the tracked call's fields plus the new Call and time;
        // updateCallState also pushes it to the store through onCallStateChanged before the
        // transition checks below.
        WmcCsCall updatedCall = updateCallState(
                wmcCall.flags,
                wmcCall.direction,
                wmcCall.subState,
                wmcCall.startPoint,
                wmcCall.muted,
                call,
                timeAnswered,
                wmcCall.getCallType());
        Call.State oldState = wmcCall.callState;
        // Compares declaration positions in Call.State, so establishment is reported only when the
        // previous state sits before STATE_CONNECTED; a repeated CONNECTED event does not report
        // it again.
        boolean callEstablished = call.getState() == Call.State.STATE_CONNECTED && oldState.ordinal() < Call.State.STATE_CONNECTED.ordinal();
        if (callEstablished) {
            URI dialedNumber = PeerUtils.toUri(updatedCall.getPeer());
            // Call settings are applied only when the peer converts to a URI and the control
            // manager reports registration; onCallEstablished runs either way.
            if (dialedNumber != null) {
                if(((ControlManagerImpl) ControlManager.getInstance()).isRegistered()) {
                    CallSettings.applyCallSettings();
                }
            }
            ((CallsManagerImpl) callView).onCallEstablished(updatedCall);
        }
        // The same position test for the end: reported once on moving to STATE_DISCONNECTED from
        // any state declared before it.
        boolean callEnded = call.getState() == Call.State.STATE_DISCONNECTED && oldState.ordinal() < Call.State.STATE_DISCONNECTED.ordinal();
        if (callEnded) {
            ((CallsManagerImpl) callView).onCallEnded(updatedCall);
        }
    }

    @Override
    public void setPhoneAccount(@NonNull String peer, @Nullable String callId) {
        // Not supported
    }

    @Override
    public void rejectCall(@NonNull CallBase wmcCall) {
        // This and the similar control methods below only cast the call, so a non-WmcCsCall
        // argument throws ClassCastException and otherwise nothing happens.
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void endCall(@NonNull CallBase wmcCall) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void hold(@NonNull CallBase wmcCall) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void answerCall(@NonNull CallBase wmcCall, @NonNull CallDefinitions.AnswerCallType callType) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void setMicrophone(@NonNull CallBase wmcCall, boolean isMute) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void unhold(@NonNull CallBase wmcCall) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void muteRingtone(@NonNull CallBase wmcCall) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void setCameraId(@NonNull CallBase wmcCall, int cameraId) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
        UiLog.d(TAG, "setCameraId", ToStringUtils.describeWmcCall(csCall) + " cameraId=" + cameraId);
        // cameraId fills the first updateCallState argument, the slot onCallStateEvent fills from
        // wmcCall.flags; the rebuilt call goes to the store and the return value is ignored.
        updateCallState(
                cameraId,
                csCall.direction,
                csCall.subState,
                csCall.startPoint,
                csCall.muted,
                csCall.call,
                csCall.answeredTime,
                csCall.getCallType());
    }

    @Override
    public void dialDTMF(@NonNull CallBase wmcCall, @NonNull String number) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void acceptModifyCallType(@NonNull CallBase wmcCall) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void dropParticipant(@NonNull CallBase csCall, @NonNull Peer peer) {
        WmcCsCall wmcCsCall = (WmcCsCall) csCall;
    }

    @Override
    public void modifyCallType(@NonNull CallBase wmcCall, @NonNull CallDefinitions.ModifyCallType callType) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public boolean isParticipantActive(@NonNull CallBase call) {
        WmcCsCall csCall = (WmcCsCall) call;
        // Reports no participant as active, whatever the call.
        return false;
    }

    @Override
    public void rejectModifyCallType(@NonNull CallBase wmcCall) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    @Override
    public void cancelModifyCallType(@NonNull CallBase wmcCall) {
        WmcCsCall csCall = (WmcCsCall) wmcCall;
    }

    /**
     * Add single stream participant to an existing call.
     */
    @Override
    public void addParticipantsToConference(@NonNull CallBase csCall, @NonNull Set peers) {
        // Unlike the no-op methods above, each conference operation calls
        // UnsupportedOperations.throwUnsupported with its own message, after the cast where there
        // is one.
        WmcCsCall wmcCsCall = (WmcCsCall) csCall;
        // Not supported
        UnsupportedOperations.throwUnsupported("addParticipant not supported");
    }

    @Override
    public void attachCallToConference(@NonNull CallBase csCall, @NonNull CallBase otherCall) {
        WmcCsCall wmcCsCall = (WmcCsCall) csCall;
        // Not supported
        UnsupportedOperations.throwUnsupported("attachCall not supported");
    }

    @Override
    public void mergeCallsToConference(@NonNull Set calls, @NonNull CallDefinitions.CallType callType, @Nullable String callId) {
        // Not supported
        UnsupportedOperations.throwUnsupported("mergeCalls not supported");
    }

    /**
     * Add a CS+WRTC combined call to an existing call.
     */
    @Override
    public void startConferenceCall(@NonNull CallBase csCall, @NonNull Set peers, @NonNull CallDefinitions.CallType callType, @Nullable String callId) {
        WmcCsCall wmcCsCall = (WmcCsCall) csCall;
        // Not supported
        UnsupportedOperations.throwUnsupported("addExistingCall not supported");
    }

    @Override
    public boolean isCallTypeSupported(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType) {
        WmcCsCall csCall = (WmcCsCall) call;
        // No call type is reported as supported.
        return false;
    }

    @Override
    public boolean supportsTech(@CallBase.StateFlag int callState) {
        // Only flag 2 can give true, and only while CallsPolicyHelper says the policy is
        // unsupported for the current context; the check reruns on each call and every other flag
        // gives false.
        switch (callState) {
            case 2: {
                return !CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext());
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean hasCallFlag(int flag) {
        return false;
    }

    @Override
    public boolean supportsMerge() {
        return false;
    }

    @Override
    public boolean supportsAddParticipants() {
        return false;
    }

    @Override
    public boolean supportsTransfer() {
        return false;
    }

    @Override
    public int idleAudioMode() {
        // Both audio-mode queries return the same -1 for idle and in-call.
        return -1;
    }

    @Override
    public int callAudioMode() {
        return -1;
    }

    @Override
    public void onControlEvent(ControlManagerImpl.ComLibState comLibState) {
        // The comLibState argument is not inspected: any control event unregisters this handler
        // and subscribes.
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.listeners.contains(this)) {
            controlManager.listeners.remove(this);
        }
        subscribe();
    }

    /**
     * Builds the updated CS call and passes it to the call store.
     */
    public final WmcCsCall updateCallState(
            int cameraId,
            int direction,
            int subState,
            int startPoint,
            boolean muted,
            @NonNull Call csCall,
            final long answeredTime,
            @NonNull CallDefinitions.CallType currentCallType) {
        // Log labels differ from parameter names: direction is logged as holdOperationState,
        // subState as modifyCallTypeOperationState and startPoint as answerOperationState.
        String logMessage = "cameraId=" + cameraId + " " +
                "holdOperationState=" + direction + " " +
                "modifyCallTypeOperationState=" + subState + " " +
                "answerOperationState=" + startPoint + " " +
                "isMuted=" + muted + " " +
                "callInfo=" + ToStringUtils.describeCall(csCall) + " " +
                "callAnswered=" + answeredTime + " " +
                "callType=" + currentCallType;
        UiLog.d(TAG, "updateCSCall", logMessage);
        //send update...
        WmcCsCall wmcCsCall = new WmcCsCall(
                cameraId,
                direction,
                subState,
                startPoint,
                muted,
                csCall,
                answeredTime,
                currentCallType);
        ((CallsManagerImpl) callView).onCallStateChanged(wmcCsCall);
        // onCallStateEvent uses the returned snapshot for its transition callbacks; setCameraId
        // ignores it.
        return wmcCsCall;
    }

}
