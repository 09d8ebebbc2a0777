/*
 * Connects the app's call layer to the conference-call API of the COM library. Outgoing requests
 * (start, merge, answer, hold, invite, change media type) go out through conferenceCall(), each
 * with a small callback object that holds this handler, and the library's conference events come
 * back through five event callbacks. State changes are recorded by building a new ConferenceCall
 * snapshot in updateConferenceCall, which hands it to the CallStore before returning it; event
 * handlers then raise the matching CallStore notification. Conferences are looked up by peer in
 * the CallStore's call list, and events are subscribed only once the COM library is initialized.
 */
package unnamed;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions.AnswerCallType;
import com.dortatra.wcl.CallDefinitions.CallType;
import com.dortatra.wcl.CallDefinitions.ModifyCallType;
import com.dortatra.wcl.CallDefinitions.ModifyCallTypeState;
import com.dortatra.wcl.CallDefinitions.ModifyCallTypeStateReason;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.ConferenceCallAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public class ConferenceCallHandler2 implements CallTechHandler,
        ConferenceCallAPI.EventIncomingConferenceCallCallback,
        ConferenceCallAPI.EventConferenceCallUpdatedCallback,
        ConferenceCallAPI.EventAttachingConferenceCallCallback,
        ConferenceCallAPI.EventConferenceCallParticipantUpdatedCallback,
        ConferenceCallAPI.EventModifyConferenceCallTypeStateCallback,
        ControlListener {

    /**
     * Receives display-level callbacks. Only the constructor touches it here, so the callback
     * objects created below are the likely readers.
     */
    public final DisplayListener listener;
    /**
     * Source of the current call list and target of every state notification. findConferenceCall
     * searches it and updateConferenceCall writes each new snapshot to it.
     */
    public final CallStore callView;

    public ConferenceCallHandler2(@NonNull final CallStore view,
                                  @NonNull final DisplayListener listener) {
        this.listener = listener;
        callView = view;

        // Registers as a ControlManager listener first, so that onControlEvent can subscribe the
        // events later if the COM library is not ready yet. The contains check keeps the handler
        // from being added twice.
        final ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }

        // If the library is already initialized, no control event is needed. The listener entry
        // added above is removed again, and the events are subscribed at once.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            // Ensure we are only subscribed once!
            final ControlManagerImpl initializedManager = (ControlManagerImpl) ControlManager.getInstance();
            if (initializedManager.listeners.contains(this)) {
                initializedManager.listeners.remove(this);
            }
            subscribeEvents();
        }
    }

    /**
     * Returns true for any scheme other than the plain call schema. Each event handler below uses
     * it as a gate, so events that carry a one-to-one call URI are ignored.
     */
    public final boolean isNotCallUri(@NonNull final URI uri) {
        // We may receive a Call uri instead of a Conference Call uri
        return !URI.Schema.SCHEMA_CALL.equals(URI.Schema.fromString(uri.getScheme()));
    }

    /**
     * Shortcut that applies isNotCallUri to the URI of a conference info.
     */
    public final boolean isNotCallInfo(@NonNull final ConferenceCallInfo ccInfo) {
        return isNotCallUri(ccInfo.getUri());
    }

    @Override
    public boolean supportsMerge() {
        return false;
    }

    @Override
    public boolean supportsTech(@CallBase.StateFlag final int callState) {
        // Claims only call state 3. findConferenceCall matches on the same value, so the two must
        // change together.
        return callState == 3;
    }

    @Override
    public int callAudioMode() {
        return 3;
    }

    @Override
    public int idleAudioMode() {
        return 0;
    }

    @Override
    public int checkCanResumeStartCall(final int mode,
                           @NonNull final StartCallParams params) {
        // Always returns 0 for every mode and params, whatever they contain.
        return 0;
    }

    @Override
    public boolean supportsTransfer() {
        return false;
    }

    @Override
    public boolean supportsAddParticipants() {
        return true;
    }

    @Override
    public boolean hasCallFlag(final int flags) {
        return false;
    }

    @Override
    public void startCall(@NonNull final StartCallParams params) {
        // The peers become a URI set, so duplicate peers are sent only once.
        final Set<URI> peers = PeerUtils.toUriSet(params.peers);
        final CallType mode = params.callType;
        final String roomId = params.subject;

        UiLog.debug(TAG, "startCall", "newConference: " + peers + " type=" + mode + " subject=" + roomId);

        // The null-subject case is sent as an empty string. CALL_TYPE_START_NORMAL tells the start
        // callback that this conference began from scratch.
        COMLibApp.comLibInstance().apis().conferenceCall()
                .startConferenceCall(new ConferenceCallStartCallback(this, mode, CALL_TYPE_START_NORMAL),
                        peers, mode, (roomId != null ? roomId : ""));
    }

    @Override
    public void answerCall(@NonNull final CallBase call, @NonNull final AnswerCallType type) {
        UiLog.debug(TAG, "answerCall", "uri=" + call + " | AnswerCallType=" + type);

        // The cast assumes the CallStore hands this handler only ConferenceCall instances. Any
        // other CallBase would throw ClassCastException.
        final URI uri = ((ConferenceCall) call).getUri();

        COMLibApp.comLibInstance().apis().conferenceCall()
                .acceptConferenceCall(new ConferenceCallActionHandler(this, ACTION_ANSWER), uri, type);
    }

    @Override
    public void rejectCall(@NonNull final CallBase call) {
        UiLog.debug(TAG, "rejectCall", "uri=" + call);

        COMLibApp.comLibInstance().apis().conferenceCall()
                .rejectConferenceCall(new CallbackRouter(this), ((ConferenceCall) call).getUri());
    }

    @Override
    public void muteRingtone(@NonNull final CallBase call) {
        // Nothing to do for now
    }

    @Override
    public void hold(@NonNull final CallBase call) {
        UiLog.debug(TAG, "holdCall", ToStringUtils.describeWmcCall(call));

        // Marks the hold operation as in progress before the request goes out, so the pending
        // state is stored even before the library answers. The result of the request reaches the
        // CallbackDispatcher.
        updateHoldOperationState(call, CONF_OP_STATE_PROGRESS);

        COMLibApp.comLibInstance().apis().conferenceCall().holdConferenceCall(new CallbackDispatcher(this),
                ((ConferenceCall) call).getUri());
    }

    @Override
    public void unhold(@NonNull final CallBase call) {
        UiLog.debug(TAG, "unHoldCall", ToStringUtils.describeWmcCall(call));

        // Same as in hold: the operation is marked in progress first, and the outcome arrives
        // through the ExportRequest2 callback.
        updateHoldOperationState(call, CONF_OP_STATE_PROGRESS);

        COMLibApp.comLibInstance().apis().conferenceCall().unholdConferenceCall(new ExportRequest2(this),
                ((ConferenceCall) call).getUri());
    }

    @Override
    public void endCall(@NonNull final CallBase call) {
        UiLog.debug(TAG, "endCall",
                "leave conference Call = " + ToStringUtils.describeWmcCall(call));

        // No callback is passed. Teardown is seen only through a later
        // onEventConferenceCallUpdated reporting a disconnected or closed state.
        COMLibApp.comLibInstance().apis().conferenceCall().leaveConferenceCall(((ConferenceCall) call).getUri());
    }

    @Override
    public void dialDTMF(@Nullable final CallBase call,
                         @NonNull final String digit) {
        // DTMF digits are not supported for conferences. Every call is handed to
        // UnsupportedOperations.throwUnsupported.
        UnsupportedOperations.throwUnsupported("dialDTMF not supported");
    }

    @Override
    public void setCameraId(@NonNull final CallBase call, int cameraId) {
        final ConferenceCall conference = (ConferenceCall) call;
        UiLog.debug(TAG, "setCameraId", "call=" + ToStringUtils.describeWmcCall(conference)
                + " cameraId=" + cameraId);

        // No library request is made. cameraId goes into the first argument slot, which other
        // callers fill with the call's flags. All other fields are copied from the current
        // snapshot, so the CallStore gets a new snapshot with only that slot changed.
        updateConferenceCall(cameraId, conference.direction, conference.subState, conference.startPoint,
                conference.muted, conference.conferenceCallInfo, conference.callId, conference.getCallType());
    }

    @Override
    public void setMicrophone(@NonNull final CallBase call, final boolean mute) {
        final ConferenceCall conference = (ConferenceCall) call;
        UiLog.debug(TAG, "setMicrophone", "Microphone set with state " + mute + " for call "
                + UriUtils3.getUserPart(conference.getUri()));

        // Muting sets the microphone volume to 0
        final int volume = mute ? 0 : 50;

        COMLibApp.comLibInstance().apis().conferenceCall().setConferenceCallMicVolume(
                new ImageLoadListener(this, mute), conference.getUri(), volume);
    }

    @Override
    public void attachCallToConference(@NonNull final CallBase conferenceCall, @NonNull final CallBase call) {
        final ConferenceCall conference = (ConferenceCall) conferenceCall;
        // Only a CallListItem can be attached. Anything else is logged and no request is made.
        if (!(call instanceof CallListItem)) {
            UiLog.logAssertException(new RuntimeException("invalid attach call type, type=" + call.getState()));
        } else {
            final CallListItem singleCall = (CallListItem) call;
            UiLog.debug(TAG, "attachCall", "call=" + singleCall + " to conference call: " + conference);

            // The integer 1 passed to ConferenceCallHandler is the same code rejectModifyCallType
            // uses as 0, which lets the shared callback class tell the two requests apart.
            COMLibApp.comLibInstance().apis().conferenceCall().attachCall(
                    new ConferenceCallHandler(this, 1), conference.getUri(), singleCall.getUri());
        }
    }

    @Override
    public void dropParticipant(@NonNull final CallBase call, @NonNull final Peer peer) {
    }

    @Override
    public boolean isParticipantActive(@NonNull final CallBase call) {
        // Needs call settings to be enabled and room for one more slot. For example, with a
        // maximum conference size of 5, slot 3 gives 5 > 4, so the result is true, while slot 4
        // gives 5 > 5, so it is false.
        return CallSettings.isEnabled() && ConfigurationCache
                .INSTANCE
                .getMaxConferenceSize() > (((ConferenceCall) call).getSlot() + 1);
    }

    @Override
    public void addParticipantsToConference(
            @NonNull final CallBase call,
            @NonNull final Set<Peer> peers) {
        final ConferenceCall conference = (ConferenceCall) call;
        final URI conferenceUri = conference.getUri();
        // The peers are deduplicated as URIs and then copied into a list, because
        // inviteParticipants takes a list.
        final ArrayList<URI> uris = new ArrayList<>(PeerUtils.toUriSet(peers));
        UiLog.debug(TAG, "addParticipant", "confUri=" + conference + "; participantsUri="
                                           + peers);
        COMLibApp.comLibInstance().apis().conferenceCall()
                .inviteParticipants(new ConferenceCallActionHandler(this, ACTION_ADD_PARTICIPANT),
                        conferenceUri, uris);
    }

    @Override
    public void startConferenceCall(@NonNull final CallBase call,
                                @NonNull final Set<Peer> peers,
                                @NonNull final CallType callType,
                                @Nullable final String roomId) {
        final ConferenceCall conference = (ConferenceCall) call;
        UiLog.debug(TAG, "addExistingCall",
                "newConferenceFromExistingCall: peers=" + peers + "; call=" + conference);

        // Turns an existing call into a conference. The existing call's URI is passed together
        // with the peers, and CALL_TYPE_START_CALL marks this path for the start callback.
        COMLibApp.comLibInstance().apis().conferenceCall().startConferenceCallWithCall(
                new ConferenceCallStartCallback(this, callType, CALL_TYPE_START_CALL),
                PeerUtils.toUriSet(peers), conference.getUri(), callType, (roomId != null ? roomId : ""));
    }

    @Override
    public void mergeCallsToConference(@NonNull final Set<CallBase> calls,
                           @NonNull final CallType callType,
                           @Nullable final String roomId) {
        UiLog.debug(TAG, "mergeCalls", "newConferenceFromMergeCalls. " +
                "uris=" + calls + " callType=" + callType + " subject=" + roomId);

        final Set<URI> uris = new HashSet<>();

        // Calls for which CallUtils.getVideoCallUri returns null are skipped, and the HashSet
        // drops repeated URIs. If no call yields a URI, an empty set is still sent to the library.
        for (CallBase call : calls) {
            URI uri = CallUtils.getVideoCallUri(call);
            if (uri != null) {
                uris.add(uri);
            }
        }

        COMLibApp.comLibInstance().apis().conferenceCall().startConferenceCallMergingCalls(
                new ConferenceCallStartCallback(this, callType, MERGE_CALL), uris,
                callType, (roomId != null ? roomId : ""));
    }

    @Override
    public void modifyCallType(@NonNull CallBase call, @NonNull final ModifyCallType newCallType) {
        UiLog.debug(TAG, "modifyCallType", "Modify call type for "
                + ToStringUtils.describeWmcCall(call) + " with new type " + newCallType);

        // The modify operation is marked in progress first. The requested type rides in
        // PipInsetsCallback so the result handler can use it.
        updateModifyOperationState(call, CONF_OP_STATE_PROGRESS);

        COMLibApp.comLibInstance().apis().conferenceCall().modifyConferenceCall(
                new PipInsetsCallback(this, newCallType), ((ConferenceCall) call).getUri(), newCallType);
    }

    @Override
    public boolean isCallTypeSupported(@NonNull final CallBase call,
                                     @NonNull final CallType newCallType) {
        return false;
    }

    @Override
    public void cancelModifyCallType(@NonNull final CallBase call) {
        UiLog.error(TAG, "cancelModifyCallType", "Cancel modify call type for " +
                ToStringUtils.describeWmcCall(call));

        // The modify operation state is left as it is here. It is reset only when a terminated
        // reason arrives in onEventModifyConferenceCallTypeState.
        COMLibApp.comLibInstance().apis().conferenceCall().cancelModifyConferenceCall(
                new CallbackDispatcher2(this),
                ((ConferenceCall) call).getUri());
    }

    @Override
    public void acceptModifyCallType(@NonNull final CallBase call) {
        UiLog.error(TAG, "acceptModifyCallType",
                "Accept modify call type for " + ToStringUtils.describeWmcCall(
                        call));

        // The modify state is set to in progress before accepting. The library's later state event
        // then moves it on to none.
        updateModifyOperationState(call, CONF_OP_STATE_PROGRESS);

        COMLibApp.comLibInstance().apis().conferenceCall().acceptModifyConferenceCall(
                new UiCallbackDispatcher(this),
                ((ConferenceCall) call).getUri());
    }

    @Override
    public void rejectModifyCallType(@NonNull final CallBase call) {
        UiLog.error(TAG, "rejectModifyCallType",
                "Reject modify call type for " + ToStringUtils.describeWmcCall(
                        call));

        updateModifyOperationState(call, CONF_OP_STATE_PROGRESS);

        // Shares the ConferenceCallHandler callback class with attachCallToConference; the code 0
        // marks this as the reject-modify request.
        COMLibApp.comLibInstance().apis().conferenceCall().rejectModifyConferenceCall(
                new ConferenceCallHandler(this, 0),
                ((ConferenceCall) call).getUri());
    }

    // ////////////////////////////////////////// ControlManager Events ////////////////////////////////////////
    @Override
    public void onControlEvent(final ControlManagerImpl.ComLibState state) {
        // Runs on any ComLibState. The listener entry is dropped and events are subscribed
        // whenever this method is called.
        final ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.listeners.contains(this)) {
            // Ensure we are only subscribed once!
            controlManager.listeners.remove(this);
        }
        subscribeEvents();
    }


    // /////////////////////////////////////// Public events to be implemented by the caller ///////////////////////////
    @Override
    public void onEventModifyConferenceCallTypeState(final URI conferenceUri,
                                                     final CallType newCallType,
                                                     final ModifyCallTypeState modifyCallState,
                                                     final ModifyCallTypeStateReason reason,
                                                     final boolean isRemoteInitiator) {
        // Events for plain call URIs are skipped. For a conference URI, findConferenceCall throws
        // if no matching conference in state 3 is in the call list.
        if (isNotCallUri(conferenceUri)) {
            boolean valid;

            UiLog.debug(TAG, "onEventModifyConferenceCallTypeState",
                    "conferenceUri: " + conferenceUri +
                            " | CallType: " + newCallType +
                            " | Direction: " + isRemoteInitiator +
                            " | ModifyCallTypeState: " + modifyCallState +
                            " | ModifyCallTypeStateReason: " + reason);

            final ConferenceCall conf = (ConferenceCall) findConferenceCall(conferenceUri);

            // A final (NULL) state is accepted only if the stored call is a real conference. Every
            // other state passes this check.
            switch (modifyCallState) {
                case MODIFY_CALLTYPE_STATE_NULL:
                    valid = conf.isConference();
                    break;
                default:
                    valid = true;
            }

            if (!valid) {
                UiLog.error(TAG, "onEventModifyConferenceCallTypeState", "invalid modifyCallState, type state: " +
                        modifyCallState + " conference: " + conf);
                return;
            }

            // Ignore the event when the call already has the requested type
            if (conf.getCallType() == newCallType) {
                UiLog.error(TAG, "onEventModifyConferenceCallTypeState",
                        "The call is already with that newCallType=" + newCallType);
                return;
            }

            CallBase modifyWmcConf;
            // Chooses the snapshot to report. Outgoing reuses the stored call. Incoming marks a
            // pending request (2), and any terminated outcome resets the modify state to none (0),
            // which also pushes a new snapshot to the CallStore.
            switch (reason) {
                case MODIFY_CALLTYPE_REASON_OUTGOING:
                    modifyWmcConf = conf;
                    break;

                case MODIFY_CALLTYPE_REASON_INCOMING:
                    modifyWmcConf = updateModifyOperationState(conf,
                            CONF_OP_STATE_REQUEST);
                    break;

                case MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS:
                case MODIFY_CALLTYPE_REASON_TERMINATED_FAILURE:
                case MODIFY_CALLTYPE_REASON_TERMINATED_CANCELLED:
                case MODIFY_CALLTYPE_REASON_TERMINATED_REJECTED:
                    modifyWmcConf = updateModifyOperationState(conf, CONF_OP_STATE_NONE);
                    break;
                default:
                    modifyWmcConf = conf;
                    UiLog.error(TAG, "onModifyOperationStateChanged", "invalid state reason=" + reason);
            }

            final ConferenceCall modifiedConf = (ConferenceCall) modifyWmcConf;
            // In progress only reports the pending change. Null builds one more snapshot carrying
            // newCallType, so a terminated event with state null notifies onCallStateChanged
            // twice: first with op state 0, then with the new type. After that, onModifyCallFinish
            // is raised.
            switch (modifyCallState) {
                case MODIFY_CALLTYPE_STATE_IN_PROGRESS:
                    callView.onModifyCallInternalPending(modifiedConf, newCallType, reason);
                    break;
                case MODIFY_CALLTYPE_STATE_NULL:
                    ConferenceCall modifyConf = updateConferenceCall(modifiedConf.flags,
                            modifiedConf.direction,
                            modifiedConf.subState,
                            modifiedConf.startPoint,
                            modifiedConf.muted,
                            modifiedConf.conferenceCallInfo,
                            modifiedConf.callId,
                            newCallType);

                    callView.onModifyCallFinish(modifyConf, newCallType, reason);
                    break;
                default:
                    UiLog.logAssertException(new IllegalStateException(
                            "Unknown ModifyCallTypeState, state=" + modifyCallState));
            }
        }
    }

    @Override
    public void onEventAttachingConferenceCall(@NonNull final ConferenceCallInfo ccInfo,
                                               @NonNull final CallType callType,
                                               @NonNull final URI callsUri) {
        if (isNotCallInfo(ccInfo)) {
            UiLog.debug(TAG, "onEventAttachingConferenceCall", ToStringUtils
                    .describeConferenceCallInfo(ccInfo));

            // The conference is built from the library info, using its timestamp in milliseconds
            // as the start time, and is announced as started first.
            final ConferenceCall conferenceCall = new ConferenceCall(ccInfo,
                    ccInfo.getTimestamp().getTime(), callType);
            callView.onCallStarted(conferenceCall);

            // After the start, a snapshot is rebuilt from the new call's fields plus the same
            // ccInfo, then used for a participant notification so the UI gets the attached
            // participants.
            final ConferenceCall updatedCall = updateConferenceCall(
                    conferenceCall.flags,
                    conferenceCall.direction,
                    conferenceCall.subState,
                    conferenceCall.startPoint,
                    conferenceCall.muted,
                    ccInfo,
                    conferenceCall.callId,
                    callType);
            callView.notifyParticipantUpdate(updatedCall);
        }
    }

    @Override
    public void onEventConferenceCallUpdated(@NonNull final ConferenceCallInfo ccInfo) {
        if (!isNotCallInfo(ccInfo)) {
            return;
        }
        UiLog.debug(TAG, "onEventConferenceCallUpdated", ToStringUtils.describeConferenceCallInfo(ccInfo));

        // Looks for a call in the list whose peer matches the conference URI, whatever that call's
        // state is.
        final Peer peer = PeerUtils.fromUri(ccInfo.getUri());
        boolean isKnownCall = false;
        for (CallBase call : callView.getCallList()) {
            if (call.getPeer().equals(peer)) {
                isKnownCall = true;
                break;
            }
        }

        // Ending events of a conference that is not in the call list are ignored
        if (!isKnownCall
                && ((ccInfo.getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_DISCONNECTED) || (ccInfo
                .getState() == ConferenceCallInfo.ConferenceCallState.CC_STATE_CLOSED))) {
            UiLog.debug(TAG, "onEventConferenceCallUpdated", "Conference event discard:"
                    + ToStringUtils.describeConferenceCallInfo(ccInfo));
        } else {
            final ConferenceCall conference = (ConferenceCall) findConferenceCall(ccInfo.getUri());

            // The new snapshot keeps every stored field but takes the incoming ccInfo. The old
            // object conference still holds the previous info, and the comparisons below rely on
            // that.
            final ConferenceCall updatedCall = updateConferenceCall(conference.flags,
                    conference.direction, conference.subState,
                    conference.startPoint, conference.muted, ccInfo,
                    conference.callId, conference.getCallType());

            final ConferenceCallInfo.ConferenceCallMediaState prevAudioState = conference.getAudioState();
            final ConferenceCallInfo.ConferenceCallMediaState curAudioState = ccInfo.getAudioState();

            boolean updateAudioStatus;

            // Audio changes are reported only for live states. For example, connected with the
            // audio state going from one value to another raises onCallAudioStatusChanged, while a
            // closed event never does.
            switch (ccInfo.getState()) {
                case CC_STATE_NONE:
                case CC_STATE_DISCONNECTED:
                case CC_STATE_CLOSED:
                    updateAudioStatus = false;
                    break;
                default:
                    updateAudioStatus = (prevAudioState != curAudioState);
            }

            if (updateAudioStatus) {
                callView.onCallAudioStatusChanged(updatedCall);
            }

            final ConferenceCallInfo oldConfCallInfo = conference.conferenceCallInfo;
            // A conference with no stored info counts as CC_STATE_NONE, so its first connected
            // event is treated as a transition.
            final ConferenceCallInfo.ConferenceCallState previousState = oldConfCallInfo != null ?
                    oldConfCallInfo.getState() : ConferenceCallInfo.ConferenceCallState.CC_STATE_NONE;

            final ConferenceCallInfo.ConferenceCallState curCCState = ccInfo.getState();
            // Depends on enum order: established fires only when the state moves to connected from
            // a state declared before it. A repeated connected event or a return from a later
            // state does not fire it. Closed and disconnected both end the call.
            if (curCCState == ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED
                    && previousState.ordinal() < ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED.ordinal()) {
                callView.onCallEstablished(updatedCall);
            } else if (curCCState == ConferenceCallInfo.ConferenceCallState.CC_STATE_CLOSED
                    || curCCState == ConferenceCallInfo.ConferenceCallState.CC_STATE_DISCONNECTED) {
                callView.onCallEnded(updatedCall);
            }
        }
    }

    @Override
    public void onEventConferenceCallParticipantUpdated(@NonNull final URI conferenceUri,
                                                        @NonNull final ConferenceCallParticipant ccParticipant) {
        if (isNotCallUri(conferenceUri)) {

            // With an empty call list there is nothing to update, and returning here avoids the
            // exception findConferenceCall would throw.
            if (callView.getCallList().isEmpty()) {
                UiLog.error(TAG, "onEventConferenceCallParticipantUpdated",
                        "No current ongoing calls. Won't update participants.");
                return;
            }

            UiLog.debug(TAG, "onEventConferenceCallParticipantUpdated",
                    "uri=" + conferenceUri + " | "
                            + ToStringUtils.describeConferenceCallParticipant(ccParticipant));

            final ConferenceCall conference = (ConferenceCall) findConferenceCall(conferenceUri);
            UiLog.debug(TAG, "updateConferenceCallParticipant",
                    "call=" + conference + " | " + ToStringUtils.describeConferenceCallParticipant(
                            ccParticipant));

            final ConferenceCallInfo ccInfo = conference.conferenceCallInfo;
            // Replaces the participant by URI: every entry whose URI does not compare equal is
            // kept, and then the new one is added. For example, {A, B} updated with B' becomes {A,
            // B'}, and updated with C becomes {A, B, C}.
            final Set<ConferenceCallParticipant> participants =
                    ccInfo.getParticipants();
            final Set<ConferenceCallParticipant> updatedParticipants =
                    new HashSet<ConferenceCallParticipant>();
            for (ConferenceCallParticipant curParticipant : participants) {
                if (!URIUtils.compare(ccParticipant.getUri(), curParticipant.getUri())) {
                    updatedParticipants.add(curParticipant);
                }
            }
            updatedParticipants.add(ccParticipant);
            // Writes the new set into the ccInfo object the stored conference already holds,
            // before the new snapshot is built around that same object.
            ccInfo.setParticipants(updatedParticipants);

            final ConferenceCall updatedConf = updateConferenceCall(conference.flags,
                    conference.direction, conference.subState, conference.startPoint, conference.muted, ccInfo,
                    conference.callId, conference.getCallType());

            callView.notifyParticipantUpdate(updatedConf);
        }
    }

    @Override
    public void onEventIncomingConferenceCall(@NonNull final ConferenceCallInfo incomingConferenceCallInfo, final CallType newCallType) {
        if (isNotCallInfo(incomingConferenceCallInfo)) {
            UiLog.debug(TAG, "onEventIncomingConferenceCall",
                    "uri=" + incomingConferenceCallInfo.getUri()
                            + " | audioState=" + incomingConferenceCallInfo.getAudioState());

            // A new incoming call is announced as started only if it is a conference. Otherwise it
            // is reported ended right away.
            final ConferenceCall incomingConferenceCall = new ConferenceCall(incomingConferenceCallInfo,
                    incomingConferenceCallInfo.getTimestamp().getTime(),
                    newCallType);

            if (!incomingConferenceCall.isConference()) {
                callView.onCallEnded(incomingConferenceCall);
            } else {
                callView.onCallStarted(incomingConferenceCall);
            }
        }
    }

    @Override
    public void setPhoneAccount(@NonNull String message, @Nullable String uri) {

    }


    // /////////////////////////////////////////// Private methods /////////////////////////////////////////////
    /**
     * Subscribes to the conference call events.
     */
    public final void subscribeEvents() {
        // Called from the constructor or from onControlEvent, once the COM library is initialized.
        UiLog.debug(TAG, "subscribe", "");

        // Registers this handler for all five event types it implements. Each call fetches the
        // conference API again from the COM library instance.
        COMLibApp.comLibInstance().apis().conferenceCall()
                .subscribeEventIncomingConferenceCall(this);
        COMLibApp.comLibInstance().apis().conferenceCall()
                .subscribeEventAttachingConferenceCall(this);
        COMLibApp.comLibInstance().apis().conferenceCall()
                .subscribeEventConferenceCallUpdated(this);
        COMLibApp.comLibInstance().apis().conferenceCall()
                .subscribeEventConferenceCallParticipantUpdated(this);
        COMLibApp.comLibInstance().apis().conferenceCall()
                .subscribeEventModifyConferenceCallTypeState(this);
    }

    @NonNull
    public final CallBase findConferenceCall(@NonNull final URI uri) {

        // Matches both the peer built from the URI and call state 3, so a known peer in any other
        // state is not returned.
        Peer findPeer = PeerUtils.fromUri(uri);

        for (CallBase call : callView.getCallList()) {
            if (call.getPeer().equals(findPeer) && call.getState() == 3) {
                return call;
            }
        }
        // Never returns null. Callers must expect this exception when the conference is not in the
        // list, and the message carries only the URI's user part.
        throw new RuntimeException("No call found for uri " + UriUtils3.getUserPart(uri));
    }

    public final ConferenceCall updateConferenceCall(int cameraId, int holdOperationState, int modifyOperationState, int answerOperationState,
                                                boolean isMuted, @NonNull final ConferenceCallInfo conferenceCallInfo,
                                                final long conferenceAnswered,
                                                @NonNull final CallType callType) {
        UiLog.debug(TAG, "updateConferenceCall", "cameraId=" + cameraId + " holdOperationState="+
                holdOperationState + " modifyCallTypeOperationState=" + modifyOperationState
                + " answerOperationState=" + answerOperationState +
                " isMuted=" + isMuted + " " +
                ToStringUtils.describeConferenceCallInfo(conferenceCallInfo) +
                " conferenceAnswered=" + conferenceAnswered + " callType=" + callType);

        // Does not change the given call. It builds a new ConferenceCall from the arguments in
        // order and hands it to the CallStore before returning it. The first argument is the flags
        // value for every caller except setCameraId.
        final ConferenceCall call = new ConferenceCall(cameraId, holdOperationState, modifyOperationState,
                answerOperationState, isMuted, conferenceCallInfo, conferenceAnswered, callType);
        callView.onCallStateChanged(call);
        return call;
    }

    @NonNull
    public final CallBase updateHoldOperationState(@NonNull final CallBase call, int operationState) {
        UiLog.debug(TAG, "updateHoldOperationState", "call=" + ToStringUtils.describeWmcCall(call) +
                " operation state=" + operationState);

        // A call that is not a ConferenceCall is logged and returned unchanged, with no CallStore
        // notification.
        if (!(call instanceof ConferenceCall)) {
            UiLog.error(TAG, "updateHoldOperationState", "conference does not exist");
            return call;
        }

        // operationState goes into the second slot, which other callers fill with direction. The
        // start-time slot gets getStartTime() here, while the event handlers pass callId.
        return updateConferenceCall(call.flags, operationState,
                call.subState, call.startPoint, call.muted, ((ConferenceCall)call).conferenceCallInfo,
                call.getStartTime(), call.getCallType());
    }

    @NonNull
    public final CallBase updateModifyOperationState(@NonNull final CallBase call, int operationState) {
        UiLog.debug(TAG, "updateModifyOperationState", "modifyOperationState. "
                + ToStringUtils.describeWmcCall(call)
                + " operation state=" + operationState);

        // Same guard as updateHoldOperationState: other call types come back unchanged.
        if (!(call instanceof ConferenceCall)) {
            UiLog.error(TAG, "updateModifyOperationState", "conference does not exist");
            return call;
        }

        // operationState goes into the third slot, the one other callers fill with subState. The
        // other values come from the current call.
        return updateConferenceCall(call.flags, call.direction,
                operationState, call.startPoint, call.muted, ((ConferenceCall)call).conferenceCallInfo,
                call.getStartTime(), call.getCallType());
    }

    @Override
    public int checkCanStartCall(@NonNull final StartCallParams params) {
        // Audio permission is checked first, so a video call lacking both permissions returns 6,
        // not 7. Camera permission matters only for video call types.
        if (!PermissionUtils.hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            return 6;
        }

        if (CallUtils.isVideoCallType(params.callType)) {
            if (!PermissionUtils.hasPermissions(Manifest.permission.CAMERA)) {
                return 7;
            }
        }

        return 0;
    }

    // //////////////////////////Enums /////////////////////////
    private static final int CALL_TYPE_START_CALL = 0;
    /**
     * Along with CALL_TYPE_START_CALL and MERGE_CALL, tells ConferenceCallStartCallback which
     * start path made the request: 1 for a new conference, 0 for one built from an existing call,
     * and 2 for merged calls.
     */
    private static final int CALL_TYPE_START_NORMAL = 1;

    private static final int MERGE_CALL = 2;

    /**
     * ConferenceCallActionHandler gets this code for participant invitations.
     */
    private static final int ACTION_ADD_PARTICIPANT = 0;
    /**
     * ConferenceCallActionHandler gets this code for answering an incoming conference.
     */
    private static final int ACTION_ANSWER = 1;
    // /////////////////////////////Other Constants /////////////////////
    private static final String TAG = "ConferenceCallHandler";

    /**
     * Idle value for an operation. Modify events with a terminated reason reset to it.
     */
    private static final int CONF_OP_STATE_NONE = 0;
    /**
     * Set when an incoming modify request from the remote side is waiting for the user to accept
     * or reject it.
     */
    private static final int CONF_OP_STATE_REQUEST = 2;
    /**
     * Set by hold, unhold, modifyCallType, acceptModifyCallType and rejectModifyCallType before
     * their request goes out.
     */
    private static final int CONF_OP_STATE_PROGRESS = 3;
}
