/*
 * Connects the app's call list with the communication library for IP calls. User actions (start,
 * answer, hold, mute, DTMF, modify type, transfer) go to the library's call API, and library
 * events come back through the callback interfaces this class implements. Most callbacks first
 * drop non-VoIP calls, then find the list item by peer with findCallByUri. Changes are published
 * by building a fresh CallListItem in updateIPCall, which reports it to the calls manager. The
 * shared state is the calls manager's list, where new items go in at index 0, and events only
 * arrive after subscribeCallEvents has run.
 */
package unnamed;

import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.PhoneNumberHelper;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import java.util.Set;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * Only VoIP calls are handled here; conference merge, add participant, attach and start conference
 * go straight to UnsupportedOperations.throwUnsupported.
 */
public class IPCallHandler implements CallTechHandler,
        CallAPI.IncomingCallCallback,
        CallAPI.CallStateEventCallback,
        CallAPI.MakeCallCallback,
        CallAPI.ModifyCallTypeStateEventCallback,
        CallAPI.AttachingCallCallback,
        CallAPI.CallQualityEventCallback,
        ControlListener

{
    /**
     * Every use casts this to CallsManagerImpl, so any other CallStore implementation fails with
     * ClassCastException on the first request or event.
     */
    @NonNull
    public final CallStore callsManager;

    @NonNull
    public final DisplayListener callConfig;

    /**
     * Registers as a control listener first. If the library is already initialised, it unregisters
     * again and subscribes at once; otherwise onControlEvent subscribes later. The contains checks
     * keep this instance in the listener list at most once.
     */
    public IPCallHandler(@NonNull CallStore callsManager, @NonNull DisplayListener callConfig) {
        this.callConfig = callConfig;
        this.callsManager = callsManager;

        final ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }

        // Already initialised means no control event is awaited, so the listener is removed and
        // the event streams are subscribed directly.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            final ControlManagerImpl currentManager = (ControlManagerImpl) ControlManager.getInstance();
            if (currentManager.listeners.contains(this)) {
                currentManager.listeners.remove(this);
            }
            subscribeCallEvents();
        }
    }

    /**
     * Records hold operation state 3 through updateHoldOperationState, then asks the library to
     * resume the item's URI; ObjectCallbackHandler receives the result.
     */
    @Override
    public void unhold(@NonNull final CallBase call) {
        // Callers must pass a CallListItem; the cast throws ClassCastException for any other
        // CallBase, and the same holds for every cast of this kind below.
        final CallListItem callItem = (CallListItem) call;
        updateHoldOperationState(callItem, 3);
        COMLibApp.comLibInstance()
                .apis()
                .call()
                .unholdCall(new ObjectCallbackHandler(this), callItem.getUri());
    }

    /**
     * Only forwards the hang-up for the item's URI; the list item is left as it is, and
     * PipInsetsCallback receives both this handler and the item.
     */
    @Override
    public void endCall(@NonNull final CallBase call) {
        final CallListItem callItem = (CallListItem) call;
        UiLog.debug("IPCallHandler", "endCall", ToStringUtils.describeWmcCall(callItem));
        COMLibApp.comLibInstance()
                .apis()
                .call()
                .hangupCall(new PipInsetsCallback(this, callItem), callItem.getUri());
    }

    @Override
    public void mergeCallsToConference(@NonNull final Set<CallBase> calls, @NonNull final CallDefinitions.CallType callType, @Nullable final String multiType) {
        // Conference merge is not handled for IP calls; the request goes straight to
        // UnsupportedOperations.throwUnsupported.
        UnsupportedOperations.throwUnsupported("mergeCalls not supported");
    }

    /**
     * Filter used by the incoming, state, modify, quality and attaching callbacks, so events for
     * other call technologies are ignored there.
     */
    public final boolean isVoipCall(@NonNull Call call) {
        return call.getTech() == Call.Tech.TECH_VOIP;
    }

    /**
     * This handler is the MakeCallCallback, so the result of makeCall comes back in onMakeCall.
     * The USSD flag is taken from the call URI's username, and a null contact URI is replaced by a
     * new URI object so makeCall always receives one.
     */
    public final void startCallInternal(@NonNull URI callUri, @Nullable URI contactUri, @NonNull CallDefinitions.CallType callType) {
        final boolean isUssd = PhoneNumberHelper.isUSSD(callUri.getUsername(false));

        DebugLog.debugWithFlag(new StringBuilder().append("callUri=").append(callUri).append(" callType=").append(callType).append(" isUssd="),
                isUssd, "IPCallHandler", "startCallInternal");

        if (contactUri == null) {
            contactUri = new URI();
        }

        final CallAPI callApi = COMLibApp.comLibInstance().apis().call();
        callApi.makeCall(this, callUri, contactUri, callType, "", isUssd);
    }

    /**
     * Registers this instance for five event streams: incoming call, call state, modify call type,
     * attaching call and call quality. It is called from the constructor when the library is
     * already initialised, else from onControlEvent.
     */
    public final void subscribeCallEvents() {
        UiLog.debug("IPCallHandler", "subscribe", "");
        COMLibApp.comLibInstance().apis().call().subscribeIncomingCall(this);
        COMLibApp.comLibInstance().apis().call().subscribeCallStateEvent(this);
        COMLibApp.comLibInstance().apis().call().subscribeModifyCallTypeStateEvent(this);
        COMLibApp.comLibInstance().apis().call().subscribeAttachingCall(this);
        COMLibApp.comLibInstance().apis().call().subscribeCallQualityEvent(this);
    }

    /**
     * Maps a mean opinion score to the quality scale used by onCallQualityEvent: UNKNOWN 1, then
     * BAD 2 up to EXCELLENT 6. Any constant outside these six cases is logged and gives 0, which
     * onCallQualityEvent treats as nothing to update.
     */
    public final int translateToCallQualityState(@NonNull final CallDefinitions.MeanOpinionScore meanOpinionScore) {
        switch (meanOpinionScore) {
            case MEAN_OPINION_SCORE_BAD:
                return 2;

            case MEAN_OPINION_SCORE_POOR:
                return 3;

            case MEAN_OPINION_SCORE_FAIR:
                return 4;

            case MEAN_OPINION_SCORE_GOOD:
                return 5;

            case MEAN_OPINION_SCORE_EXCELLENT:
                return 6;

            case MEAN_OPINION_SCORE_UNKNOWN:
                return 1;
        }

        UiLog.error("IPCallHandler", "translateToCallQualityState", "invalid mean opinion score, " + meanOpinionScore);
        return 0;
    }

    /**
     * Sets the modify operation state to 3 before accepting; onModifyCallTypeStateEvent later sets
     * it to 0 for a terminated reason or 2 for an incoming one.
     */
    @Override
    public void acceptModifyCallType(@NonNull final CallBase call) {
        final CallListItem callItem = (CallListItem) call;

        updateModifyOperationState(callItem, 3);
        COMLibApp.comLibInstance()
                .apis()
                .call()
                .acceptModifyCall(new CallbackRouter(this), callItem.getUri());
    }

    /**
     * Rebuilds the item with operationState in updateIPCall's answer-state slot and copies every
     * other field. A CallBase that is not a CallListItem is only logged and returned unchanged,
     * and nothing is reported to the calls manager.
     */
    @NonNull
    public final CallBase updateAnswerOperationState(@NonNull CallBase call, int operationState) {
        UiLog.debug("IPCallHandler", "updateAnswerOperationState", ToStringUtils.describeWmcCall(call) + " operation state=" + operationState);

        if (!(call instanceof CallListItem)) {
            UiLog.warn("IPCallHandler", "updateAnswerOperationState", "call does not exist");
            return call;
        }

        final CallListItem callItem = (CallListItem) call;

        return updateIPCall(call.flags,
                call.direction,
                call.subState,
                operationState,
                call.muted,
                callItem.call,
                call.getStartTime(),
                call.getCallType(),
                call.getCallMode()
        );
    }

    /**
     * Same pattern as updateAnswerOperationState, but operationState goes into the hold slot
     * (second argument) and the item's startPoint stays in the answer slot.
     */
    @NonNull
    public final CallBase updateHoldOperationState(@NonNull CallBase call, int operationState) {
        UiLog.debug("IPCallHandler", "updateHoldOperationState", ToStringUtils.describeWmcCall(call) + " operation state=" + operationState);

        if (!(call instanceof CallListItem)) {
            UiLog.warn("IPCallHandler", "updateHoldOperationState", "call does not exist");
            return call;
        }

        final CallListItem callItem = (CallListItem) call;

        return updateIPCall(call.flags,
                operationState,
                call.subState,
                call.startPoint,
                call.muted,
                callItem.call,
                call.getStartTime(),
                call.getCallType(),
                call.getCallMode()
        );
    }

    /**
     * Never changes the given item: it builds a new CallListItem from the nine values and hands it
     * to onCallStateChanged, so callers must use the returned item to see the change. The update
     * helpers fill the slots like this: flags to cameraId, direction to holdOperationState,
     * subState to modifyCallTypeOperationState and startPoint to answerOperationState.
     */
    @NonNull
    public final CallListItem updateIPCall(int cameraId,
                                  int holdOperationState,
                                  int modifyCallTypeOperationState,
                                  int answerOperationState,
                                  boolean isMuted,
                                  @NonNull Call callInfo,
                                  long callAnswered,
                                  @NonNull CallDefinitions.CallType callType,
                                  int callQuality
                                  ) {
        UiLog.debug("IPCallHandler", "updateIPCall", "cameraId=" + cameraId
                + " holdOperationState=" + holdOperationState
                + " modifyCallTypeOperationState=" + modifyCallTypeOperationState
                + " answerOperationState=" + answerOperationState
                + " isMuted=" + isMuted
                + " callInfo=" + ToStringUtils.describeCall(callInfo)
                + " callAnswered=" + callAnswered
                + " callType=" + callType
        );

        final CallListItem call = new CallListItem(
                cameraId,
                holdOperationState,
                modifyCallTypeOperationState,
                answerOperationState,
                isMuted,
                callInfo,
                callAnswered,
                callType,
                callQuality
        );

        ((CallsManagerImpl) callsManager).onCallStateChanged(call);
        return call;
    }

    /**
     * Reacts to any control event, whatever comLibState it carries: the handler leaves the
     * listener list and subscribes, so later control events no longer reach it.
     */
    @Override
    public void onControlEvent(ControlManagerImpl.ComLibState comLibState) {
        final ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.listeners.contains(this)) {
            controlManager.listeners.remove(this);
        }
        subscribeCallEvents();
    }

    /**
     * Writes operationState into the third slot, the modify-call-type state, and keeps the item's
     * direction in the hold slot and startPoint in the answer slot.
     */
    @NonNull
    public final CallBase updateModifyOperationState(@NonNull CallBase call, int operationState) {
        UiLog.debug("IPCallHandler", "updateModifyOperationState", ToStringUtils.describeWmcCall(call) + " operation state=" + operationState);

        if (!(call instanceof CallListItem)) {
            UiLog.warn("IPCallHandler", "updateModifyOperationState", "conference does not exist");
            return call;
        }

        final CallListItem callItem = (CallListItem) call;

        return updateIPCall(call.flags,
                call.direction,
                operationState,
                call.startPoint,
                call.muted,
                callItem.call,
                call.getStartTime(),
                call.getCallType(),
                call.getCallMode()
        );
    }

    /**
     * The key string goes to the library unchanged for the item's URI; no list state is updated.
     */
    @Override
    public void dialDTMF(@NonNull CallBase call, @NonNull String key) {
        final CallListItem callItem = (CallListItem) call;
        UiLog.debug("IPCallHandler", "dialDTMF", "uri=" + callItem + "; key=" + key);

        COMLibApp.comLibInstance()
                .apis()
                .call()
                .dialDTMF(new TaggedCallbackHandler(this), callItem.getUri(), key);
    }

    /**
     * Only the first peer of the set is used, and an empty set makes iterator().next() throw
     * NoSuchElementException. The flag given to toUriOptional is whether the peer's alias is
     * non-empty. A null URI is logged and the method returns before any item is created.
     */
    @Override
    public void startCall(@NonNull StartCallParams params) {
        Set<Peer> peers = params.peers;
        CallDefinitions.CallType callType = params.callType;

        final Peer peer = peers.iterator().next();
        final URI callUri = PeerUtils.toUriOptional(peer, CallUtils.isNotEmpty(peer.alias));
        if (callUri == null) {
            UiLog.error("IPCallHandler", "startCall", "uri is null");
            return;
        }

        // The call item keeps the requested type; the resolved type is only used to place the call
        final CallDefinitions.CallType startCallType;
        // Voice request: the capability entry decides breakout. With no entry both flags stay
        // false, so the type is CALLTYPE_VOICE_ONLY_BREAKOUT when canUseVideoFeature(false) is
        // true, otherwise CALLTYPE_VOICE_ONLY. An entry with isComplete() true always gives
        // CALLTYPE_VOICE_ONLY.
        if(!CallUtils.isVideoCallType(callType)) {
            boolean voipCapabilitySet = false;
            boolean isVideoCapabilitySet = false;

            final TransferInfo contactCapabilities = CapabilitiesManager.getInstance().getEntry(callUri);
            if (contactCapabilities != null && contactCapabilities.isComplete()) {
                voipCapabilitySet = true;
            }
            if (contactCapabilities != null && contactCapabilities.isSent()) {
                isVideoCapabilitySet = true;
            }

            if (!voipCapabilitySet && CallUtils.canUseVideoFeature(isVideoCapabilitySet)) {
                startCallType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY_BREAKOUT;
            } else {
                startCallType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
            }
        } else {
            // Video request: CALLTYPE_VIDEO_ONLY_BREAKOUT is chosen only when the entry is missing
            // or not retryable and CallSettings has video breakout enabled; otherwise
            // CALLTYPE_VIDEO_ONLY.
            boolean isVideoCapabilitySet = false;
            boolean isStickyOptionsCapabilitySet = false;

            final TransferInfo contactCapabilities = CapabilitiesManager.getInstance().getEntry(callUri);
            if (contactCapabilities != null && contactCapabilities.isRetryable()) {
                isVideoCapabilitySet = true;
            }

            if (contactCapabilities != null && contactCapabilities.isSent()) {
                isStickyOptionsCapabilitySet = true;
            }

            if (!isVideoCapabilitySet && CallSettings.isVideoBreakoutEnabled()) {
                startCallType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT;
            } else {
                startCallType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY;
            }
        }

        // Convert to "number" based on schema.
        final URI.Schema schema = URI.Schema.fromString(callUri.getScheme());
        URI convertedUri;
        // A non-tel URI is normalised towards the tel schema, while a tel URI is normalised with
        // no target schema.
        if (!URI.Schema.SCHEMA_TEL.equals(schema)) {
            convertedUri = UriUtils3.normalizeUriForSlot(callUri, URI.Schema.SCHEMA_TEL, false);
        } else {
            convertedUri = UriUtils3.normalizeUriForSlot(callUri, null, false);
        }

        // The service code parameter is added unless SettingsOverrides.isOptionEnabledSecond()
        // returns true.
        if (!SettingsOverrides.isOptionEnabledSecond()) {
            convertedUri = UriUtils3.setServiceCodeParameter(convertedUri);
        }

        // Library call for the local item before the library knows it. Id -1 marks the id as not
        // yet assigned, and onCallStateEvent replaces it with the library's id on the first state
        // event for this peer.
        final Call call = new Call();
        call.setId(-1);
        call.setPeer(convertedUri);
        call.setIncoming(false);
        call.setState(Call.State.STATE_CALLING);
        call.setTech(Call.Tech.TECH_VOIP);
        call.setStateDisconnectedReason(Call.DisconnectedStateReason.REASON_INVALID);
        call.setStateRingingReason(Call.RingingStateReason.REASON_INVALID);

        // The item keeps the requested callType, not startCallType. It goes to the front of the
        // manager's list before makeCall, so onMakeCall has an item to look up.
        CallListItem callItem = new CallListItem(call, callType);
        final CallsManagerImpl manager = (CallsManagerImpl) callsManager;
        UiLog.debug("CallsManagerImpl", "onCallCreated", "call=" + ToStringUtils.describeWmcCall(callItem));
        manager.calls.add(0, callItem);
        manager.notifyCallStarted(callItem);

        // Selection of audio path
        UiHelper.updateCallState(callItem, false, false);
        // The audio route is chosen from the item's state, reset, and started before the call is
        // placed; loudspeaker changes are reported back to CallRegistry.
        final CallRoute handler = CallRegistry.findHandler(callItem.getState());
        CallRegistry.reset();
        handler.startCall(callItem.isHoldable(), CallRegistry::notifyLoudSpeakerStateChanged);

        // Uses the converted URI and the resolved type; the outcome arrives in onMakeCall.
        startCallInternal(convertedUri, null, startCallType);
    }

    /**
     * Returns the code of the first failing check, in this order: 5 type not authorised, 4
     * enriched call taken by the composer, 6 no audio permission, 7 no camera permission for
     * video, 11 not registered, 12 not allowed for the network, 13 invalid number, 14 blocked,
     * then getCallStartFailure. Example: a video call without camera permission while unregistered
     * returns 7, not 11.
     */
    @Override
    public int checkCanStartCall(@NonNull final StartCallParams params) {
        final boolean isVideoCall = CallUtils.isVideoCallType(params.callType);
        // 5 while the configuration does not authorise IP calls of the type (voice or video).
        if (!isVideoCall && ConfigurationCache.INSTANCE.getRcsIpVoiceCallAuth() == 0
                || isVideoCall && ConfigurationCache.INSTANCE.getRcsIpVideoCallAuth() == 0) {
            return 5;
        }

        final Set<Peer> peers = params.peers;
        // Only the first peer is checked, and an empty set throws here.
        final Peer peer = peers.iterator().next();
        final URI uri = PeerUtils.toUri(peer);

        // A peer without a URI skips the enriched-call path and goes on to the permission checks.
        if (params.useEnrichCall && uri != null) {
            final boolean initialized = WmcApplication.initialized;
            // An enriched call opens the call composer first (4), before the permission and
            // registration checks; the composer then places the call itself.
            if (EnrichedCallUtils.handleStatus(COMLibApp.getContext(), peers, 1)) {
                return 4;
            }
        }

        // Check that we have the necessary permissions
        if (!PermissionUtils.hasPermissions("android.permission.RECORD_AUDIO")) {
            return 6;
        }

        if (CallUtils.isVideoCallType(params.callType)) {
            if (!PermissionUtils.hasPermissions("android.permission.CAMERA")) {
                return 7;
            }
        }

        // Checked after the permissions, so a missing permission is reported even while
        // unregistered.
        if (COMLibApp.comLibInstance().apis().session().getSessionState() != Session.SessionState.REG_STATE_REGISTERED) {
            return 11;
        }

        final boolean allowedForNetworkType;
        // Each breakout and non-breakout variant reads the same authorisation value as its base
        // type; any other call type is refused with 12.
        switch (params.callType) {
            case CALLTYPE_VOICE:
            case CALLTYPE_VOICE_ONLY:
            case CALLTYPE_VOICE_BREAKOUT:
            case CALLTYPE_VOICE_ONLY_BREAKOUT: {
                final int voipAuth = ConfigurationCache.INSTANCE.getRcsIpVoiceCallAuth();
                UiLog.debug("CallUtils", "isVOIPCallAllowedForNetworkType", "voip call auth: " + voipAuth);
                allowedForNetworkType = CallUtils.NetworkAuthorization.isAllowed(voipAuth);
                break;
            }
            case CALLTYPE_VIDEO:
            case CALLTYPE_VIDEO_ONLY:
            case CALLTYPE_VIDEO_BREAKOUT:
            case CALLTYPE_VIDEO_ONLY_BREAKOUT: {
                final int videoAuth = ConfigurationCache.INSTANCE.getRcsIpVideoCallAuth();
                UiLog.debug("CallUtils", "isVideoOIPCallAllowedForNetworkType", "videooip call auth: " + videoAuth);
                allowedForNetworkType = CallUtils.NetworkAuthorization.isAllowed(videoAuth);
                break;
            }
            default:
                allowedForNetworkType = false;
                break;
        }

        if (!allowedForNetworkType) {
            return 12;
        }

        // Validates the peer's username, not its URI.
        if (!PhoneNumberValidator.isValidPhoneNumber(peer.username)) {
            return 13;
        }

        // A null URI skips the block-list lookup.
        if(uri != null && ((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
            return 14;
        }

        // Reaching here means every check above passed; the remaining codes 16, 17, 18 or 0 come
        // from getCallStartFailure, which checkCanResumeStartCall also uses.
        return getCallStartFailure(params);
    }

    /**
     * Constant audio mode for calls of this handler, against 0 from idleAudioMode.
     */
    @Override
    public int callAudioMode() {
        return 3;
    }

    /**
     * The result depends only on configuration: voice call authorisation non-zero and a maximum
     * conference size above 1. Example: authorisation 1 with size 1 gives false.
     */
    @Override
    public boolean isParticipantActive(@NonNull CallBase call) {
        final CallListItem callItem = (CallListItem) call;
        return ConfigurationCache.INSTANCE.getRcsIpVoiceCallAuth() != 0 && ConfigurationCache.INSTANCE.getMaxConferenceSize() > 1;
    }

    /**
     * Like acceptModifyCallType, it sets modify state 3 first, and the requested type travels with
     * the callback object.
     */
    @Override
    public void modifyCallType(@NonNull CallBase call, @NonNull CallDefinitions.ModifyCallType callType) {
        final CallListItem callItem = (CallListItem) call;

        updateModifyOperationState(callItem, 3);
        COMLibApp.comLibInstance()
                .apis()
                .call()
                .modifyCall(new PipInsetsCallback(this, callType), callItem.getUri(), callType);
    }

    /**
     * Reports no call type as supported, whatever the call.
     */
    @Override
    public boolean isCallTypeSupported(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType) {
        final CallListItem callItem = (CallListItem) call;
        return false;
    }

    @Override
    public void addParticipantsToConference(@NonNull CallBase call, @NonNull Set<Peer> peers) {
        final CallListItem callItem = (CallListItem) call;

        UnsupportedOperations.throwUnsupported("addParticipant not supported");
    }

    @Override
    public void startConferenceCall(@NonNull CallBase call, @NonNull Set<Peer> peers, @NonNull CallDefinitions.CallType callType, @Nullable String multiType) {
        final CallListItem callItem = (CallListItem) call;

        UnsupportedOperations.throwUnsupported("addExistingCall not supported");
    }

    /**
     * With no camera, a video type returns 16 and a full type 17, while any other type moves on to
     * the URI check. A first-peer URI that is null or not valid returns 18, else 0. Example: a
     * type that is neither video nor full, on a device without a camera and with a valid URI,
     * returns 0.
     */
    public final int getCallStartFailure(final @NonNull StartCallParams params) {
        final boolean noCameraDetected = Camera.getNumberOfCameras() <= 0;
        if (noCameraDetected) {
            if (CallUtils.isVideoCallType(params.callType)) {
                return 16;
            } else if (CallUtils.isFullCallType(params.callType)) {
                return 17;
            }
        }

        final URI uri = PeerUtils.toUri(params.peers.iterator().next());
        if (uri == null || uri.isValid() != true) {
            return 18;
        }
        return 0;
    }

    /**
     * Only records the VoIP call at the front of the list; no started notification is sent from
     * here.
     */
    @Override
    public void onIncomingCall(@NonNull Call callInfo, @NonNull final CallDefinitions.CallType callType) {
        if (!isVoipCall(callInfo)) {
            return;
        }
        UiLog.debug("IPCallHandler", "onIncomingCall",
                "Incoming call from uri " + callInfo.getPeer() + " with type " + callType +
                        " and state=" + callInfo.getState());

        CallListItem callItem = new CallListItem(callInfo, callType);
        final CallsManagerImpl manager = (CallsManagerImpl) callsManager;
        UiLog.debug("CallsManagerImpl", "onCallAdded", "call=" + ToStringUtils.describeWmcCall(callItem));
        manager.calls.add(0, callItem);
    }

    /**
     * Records hold operation state 3, then requests the hold for the item's URI; ExportRequest2
     * receives the result.
     */
    @Override
    public void hold(@NonNull final CallBase call) {
        final CallListItem callItem = (CallListItem) call;

        updateHoldOperationState(callItem, 3);
        COMLibApp.comLibInstance()
                .apis()
                .call()
                .holdCall(new ExportRequest2(this), callItem.getUri());
    }

    /**
     * Unlike accept, reject and modify, this leaves the modify operation state unchanged.
     * CallActionHandler receives 1 here, while muteRingtone passes 0.
     */
    @Override
    public void cancelModifyCallType(@NonNull CallBase call) {
        final CallListItem callItem = (CallListItem) call;

        COMLibApp.comLibInstance()
                .apis()
                .call()
                .cancelModifyCall(new CallActionHandler(this, 1), callItem.getUri());
    }

    /**
     * Brings the list item in line with a library state event. It finds the item by peer, takes
     * the library id, stamps the answer time and rebuilds the item. It then reports either a new
     * call alone, or any of audio change, established and ended, by comparing the old item's state
     * with the event's.
     */
    @Override
    public void onCallStateEvent(final @NonNull Call call) {
        if (!isVoipCall(call)) {
            return;
        }
        Peer peer = PeerUtils.fromUri(call.getPeer());
        // The presence test matches the peer in any state. findCallByUri below also needs
        // getState() 1 and throws RuntimeException when nothing matches.
        CallBase callBase = ((CallsManagerImpl) callsManager).getCallList().stream()
                .anyMatch(c -> c.getPeer().equals(peer))
                ? ((CallsManagerImpl) callsManager).getCallList().stream()
                        .filter(c -> c.getPeer().equals(peer))
                        .findFirst().get()
                : null;
        // A disconnect for a peer with no item is dropped; any other event for an unknown peer
        // goes on to findCallByUri and throws.
        if (callBase == null && call.getState() == Call.State.STATE_DISCONNECTED) {
            UiLog.debug("IPCallHandler", "onCallStateEvent", "Call event discard:" + ToStringUtils.describeCall(call));
            return;
        }
        CallListItem call2 = (CallListItem) findCallByUri(call.getPeer());
        // -1 is the value startCall sets; the id is written into the existing item's Call object
        // on the first event for the peer.
        if (call2.call.getId() == -1) {
            UiLog.debug("IPCallHandler", "onCallStateEvent", "oldId=" + call2.call.getId() + " newId=" + call.getId());
            call2.call.setId(call.getId());
        }

        // Example: the first CONNECTED event while answeredTime is 0 records the current time.
        // Every later event, including another CONNECTED, keeps the stored time, and events before
        // answering keep 0.
        long timeAnswered = call.getState() == Call.State.STATE_CONNECTED && call2.answeredTime == 0L
                ? System.currentTimeMillis()
                : call2.answeredTime;
        LogFormatter.formatLog(new StringBuilder().append("timeAnswered=").append(timeAnswered).append(" callState=")
                .append(call.getState()).append(" old time="), call2.answeredTime,
                "IPCallHandler", "onCallStateEvent");

        // The new item takes the event's Call but keeps the old item's local slots, requested call
        // type and quality.
        final CallListItem updatedCall = updateIPCall(call2.flags,
                call2.direction,
                call2.subState,
                call2.startPoint,
                call2.muted,
                call,
                timeAnswered,
                call2.getCallType(),
                call2.callQuality
        );

        // Comparisons use the old item's state and depend on the declaration order of Call.State.
        // A move from any state before RINGING into RINGING counts as a new call: onCallStarted is
        // sent, and the audio, established and ended checks are skipped for this event.
        boolean isNewVoipCall = call2.getState2().ordinal() < Call.State.STATE_RINGING.ordinal()
                && call.getState() == Call.State.STATE_RINGING;
        if (isNewVoipCall) {
            UiLog.debug("IPCallHandler", "onCallStateEvent", "New call with direction " + updatedCall.getRole());
            ((CallsManagerImpl) callsManager).onCallStarted(updatedCall);
            return;
        }

        boolean audioStatusChanged = false;
        Call.MediaStatus oldAudioStatus = call2.getAudioStatus();
        Call.MediaStatus newAudioStatus = call.getAudioStatus();
        // Audio status changes are reported for every state except NULL, DISCONNECTED and UNKNOWN;
        // the CONNECTED case and the default run the same test.
        switch (call.getState()) {
            case STATE_CONNECTED:
                audioStatusChanged = oldAudioStatus != newAudioStatus;
                break;

            case STATE_NULL:
            case STATE_DISCONNECTED:
            case STATE_UNKNOWN:
                break;

            default:
                audioStatusChanged = oldAudioStatus != newAudioStatus;
                break;
        }
        if (audioStatusChanged) {
            ((CallsManagerImpl) callsManager).onCallAudioStatusChanged(updatedCall);
        }

        // Established and ended are sent only on the first move into CONNECTED or DISCONNECTED, so
        // repeated events in the same state report nothing more.
        if (call.getState() == Call.State.STATE_CONNECTED && call2.getState2().ordinal() < Call.State.STATE_CONNECTED.ordinal()) {
            ((CallsManagerImpl) callsManager).onCallEstablished(updatedCall);
        }

        if (call.getState() == Call.State.STATE_DISCONNECTED && call2.getState2().ordinal() < Call.State.STATE_DISCONNECTED.ordinal()) {
            ((CallsManagerImpl) callsManager).onCallEnded(updatedCall);
        }
    }

    /**
     * Does nothing for IP calls.
     */
    @Override
    public void setPhoneAccount(@NonNull String callMessageType, @Nullable String message) {

    }

    @Override
    public boolean supportsAddParticipants() {
        return true;
    }

    @Override
    public boolean supportsTransfer() {
        return true;
    }

    /**
     * Asks the library to silence ringtone and vibration for the item's URI; list state is not
     * touched.
     */
    @Override
    public void muteRingtone(@NonNull final CallBase call) {
        final CallListItem callItem = (CallListItem) call;
        UiLog.debug("IPCallHandler", "muteRingtone", "request mute current incoming call ringtone and vibration call=" + callItem);

        COMLibApp.comLibInstance()
                .apis()
                .call()
                .muteRingtone(new CallActionHandler(this, 0), callItem.getUri());
    }

    @Override
    public boolean hasCallFlag(final int state) {
        return false;
    }

    /**
     * Sets modify state 3 before the rejection, just as accept does.
     */
    @Override
    public void rejectModifyCallType(@NonNull CallBase call) {
        final CallListItem callItem = (CallListItem) call;

        updateModifyOperationState(callItem, 3);
        COMLibApp.comLibInstance()
                .apis()
                .call()
                .rejectModifyCall(new CallbackDispatcher(this), callItem.getUri());
    }

    /**
     * Only forwards the rejection for the item's URI; CallbackDispatcher2 receives the result.
     */
    @Override
    public void rejectCall(@NonNull final CallBase call) {
        final CallListItem callItem = (CallListItem) call;
        UiLog.debug("IPCallHandler", "rejectCall", "Rejecting call with uri " + callItem);
        COMLibApp.comLibInstance().apis().call().rejectCall(new CallbackDispatcher2(this), callItem.getUri());
    }

    /**
     * Returns the first list item whose peer equals PeerUtils.fromUri(uri) and whose getState() is
     * 1. There is no null result: no match throws RuntimeException, so onMakeCall and the event
     * handlers need such an item to exist.
     */
    @NonNull
    public final CallBase findCallByUri(@NonNull URI uri) {
        final Peer peer = PeerUtils.fromUri(uri);
        for (final CallBase cb : ((CallsManagerImpl) callsManager).getCallList()) {
            final boolean samePeer = cb.getPeer().equals(peer);
            final boolean isActive = cb.getState() == 1;

            if (samePeer && isActive) {
                return cb;
            }
        }
        throw new RuntimeException("No call found for uri " + uri);
    }

    /**
     * Accepts only the flag value 1.
     */
    @Override
    public boolean supportsTech(@CallBase.StateFlag final int state) {
        return state == 1;
    }

    /**
     * Muting sends volume 0 and unmuting sends 50. The muted flag goes to ImageLoadListener along
     * with the result, and the list item is not updated here.
     */
    @Override
    public void setMicrophone(@NonNull CallBase call, boolean isMuted) {
        final CallListItem callItem = (CallListItem) call;

        final int volume = isMuted ? 0 : 50;
        COMLibApp.comLibInstance()
                .apis()
                .call()
                .setMicVolume(new ImageLoadListener(this, isMuted), callItem.getUri(), volume);
    }

    @Override
    public boolean supportsMerge() {
        return true;
    }

    /**
     * Only the first updateIPCall slot changes. No library request is made; the rebuilt item just
     * goes to the calls manager.
     */
    @Override
    public void setCameraId(@NonNull CallBase call, int cameraIndex) {
        final CallListItem callItem = (CallListItem) call;
        UiLog.debug("IPCallHandler", "setCameraId", "call=" + ToStringUtils.describeWmcCall(callItem) + " cameraId=" + cameraIndex);

        updateIPCall(cameraIndex,
                callItem.direction,
                callItem.subState,
                callItem.startPoint,
                callItem.muted,
                callItem.call,
                callItem.answeredTime,
                callItem.getCallType(),
                callItem.callQuality
        );
    }

    /**
     * A video item, or one whose startPoint (the answer-state slot) is non-zero, is only logged,
     * so video items are never answered through this method. Otherwise answer state 3 is recorded
     * before the answer request.
     */
    @Override
    public void answerCall(@NonNull CallBase call, @NonNull CallDefinitions.AnswerCallType answerCallType) {
        final CallListItem callItem = (CallListItem) call;

        UiLog.debug("IPCallHandler", "answerCall", "Answer the call=" + callItem);
        if (!callItem.isVideo() && callItem.startPoint == 0) {
            updateAnswerOperationState(callItem, 3);
            COMLibApp.comLibInstance()
                    .apis()
                    .call()
                    .answerCall(new PipInsetsCallback(this, answerCallType), callItem.getUri(), answerCallType);
        } else {
            UiLog.debug("IPCallHandler", "answerCall", "answer call already in process");
        }
    }

    @Override
    public void attachCallToConference(@NonNull CallBase call, @NonNull CallBase otherCall) {
        final CallListItem callItem = (CallListItem) call;

        UnsupportedOperations.throwUnsupported("attachCall not supported");
    }

    /**
     * Works in two passes. First the reason sets the modify operation state: 2 for incoming, 0 for
     * any terminated reason, unchanged for outgoing. Then the state decides the report: NULL
     * rebuilds the item with the new callType and reports the finish, while IN_PROGRESS reports
     * pending without a rebuild.
     */
    @Override
    public void onModifyCallTypeStateEvent(Call call, CallDefinitions.CallType callType, CallDefinitions.ModifyCallTypeState modifyCallTypeState, CallDefinitions.ModifyCallTypeStateReason modifyCallTypeStateReason, boolean wasAccepted) {
        if (!isVoipCall(call)) {
            return;
        }
        UiLog.debug("IPCallHandler", "onModifyCallTypeStateEvent", "On modify call type state | uri=" + call.getPeer() + " | type=" + callType +
                " | modifyCallTypeStateReason=" + modifyCallTypeStateReason + " | success=" + wasAccepted);

        // ignore when call state is disconnect
        if (modifyCallTypeState == CallDefinitions.ModifyCallTypeState.MODIFY_CALLTYPE_STATE_NULL
                && call.getState() == Call.State.STATE_DISCONNECTED) {
            UiLog.warn("IPCallHandler", "onModifyCallTypeStateEvent", "invalid modifyCallState, type state: " + modifyCallTypeState + " call: " + ToStringUtils.describeCall(call));
            return;
       }

        // Throws RuntimeException when no item in state 1 exists for the peer.
        CallListItem callItem = (CallListItem) findCallByUri(call.getPeer());
        switch (modifyCallTypeStateReason) {
            case MODIFY_CALLTYPE_REASON_INCOMING:
                callItem = (CallListItem) updateModifyOperationState(callItem, 2);
                break;
            case MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS:
            case MODIFY_CALLTYPE_REASON_TERMINATED_FAILURE:
            case MODIFY_CALLTYPE_REASON_TERMINATED_CANCELLED:
            case MODIFY_CALLTYPE_REASON_TERMINATED_REJECTED:
                callItem = (CallListItem) updateModifyOperationState(callItem, 0);
                break;
            case MODIFY_CALLTYPE_REASON_OUTGOING:
                break;
            default:
                UiLog.warn("IPCallHandler", "onModifyOperationStateChanged", "invalid state reason=" + modifyCallTypeStateReason);
        }

        // Determine what to do based on the modifyCallState
        switch (modifyCallTypeState) {
            // callItem already carries the state set above, so a terminated reason causes two
            // onCallStateChanged reports: one for the reset and one for this rebuild with the new
            // type.
            case MODIFY_CALLTYPE_STATE_NULL: {
                final CallListItem updatedCall = updateIPCall(callItem.flags,
                        callItem.direction,
                        callItem.subState,
                        callItem.startPoint,
                        callItem.muted,
                        callItem.call,
                        callItem.answeredTime,
                        callType,
                        callItem.callQuality
                );

                ((CallsManagerImpl) callsManager).onModifyCallFinish(updatedCall, callType, modifyCallTypeStateReason);
                break;
            }
            case MODIFY_CALLTYPE_STATE_IN_PROGRESS:
                final CallListItem updatedCall = callItem;
                ((CallsManagerImpl) callsManager).onModifyCallInternalPending(updatedCall, callType, modifyCallTypeStateReason);
                break;
            default:
                UiLog.logAssertException(new IllegalStateException("Unknown ModifyCallTypeState, state=" + modifyCallTypeState));
        }
    }

    /**
     * Result of the makeCall in startCallInternal: success reports the item as started, failure
     * reports it as ended. Both need a matching item in state 1, or findCallByUri throws.
     */
    @Override
    public void onMakeCall(@NonNull URI uri, boolean success) {
        UiLog.debug("IPCallHandler", "onMakeCall", "Call created for uri " + uri + " with state "
                + success);
        CallBase callBase = findCallByUri(uri);
        if (success) {
            ((CallsManagerImpl) callsManager).onCallStarted(callBase);
        } else {
            ((CallsManagerImpl) callsManager).onCallEnded(callBase);
        }
    }

    /**
     * Merges audio and video into one score. Example: GOOD audio (5) and FAIR video (4) average
     * 4.5, cut to 4; BAD audio (2) with UNKNOWN video (1) gives 2; both unknown give 1.
     */
    @Override
    public void onCallQualityEvent(final @NonNull Call call, @NonNull CallDefinitions.MeanOpinionScore audioMeanOpinionScore, CallDefinitions.MeanOpinionScore videoMeanOpinionScore) {
        if (!isVoipCall(call)) {
            UiLog.warn("IPCallHandler", "onCallQualityEvent", "call type not handled here, tech=" + call.getTech());
            return;
        }
        UiLog.debug("IPCallHandler", "onCallQualityEvent",
                "audio=" + audioMeanOpinionScore + " video=" + videoMeanOpinionScore + " call=" + ToStringUtils.describeCall(call));
        int audio = translateToCallQualityState(audioMeanOpinionScore);
        int video = translateToCallQualityState(videoMeanOpinionScore);
        int score = 0;

        // 1 is the unknown quality state: use the known score, else the average of both
        if (audio == 1 || video == 1) {
            score = (audio != 1) ? audio :
                    (video == 1) ? 1 : video;
        } else {
            score = (int)((double)(audio + video) / 2);
        }

        LogUtils.logWithPrefix("Call quality score: ", score, "IPCallHandler", "onCallQualityEvent");
        // 0 only comes from a translation that fell through, such as an unhandled audio value with
        // unknown video; then nothing is updated or reported.
        if (score == 0) {
                return;
        }

        CallBase callBase = findCallByUri(call.getPeer());
        UiLog.debug("IPCallHandler", "updateCallQualityState", callBase + " quality state=" + score);
        // A non-CallListItem is only logged, yet it is still passed unchanged to
        // onCallQualityStateChanged below.
        if (!(callBase instanceof CallListItem)) {
            UiLog.warn("IPCallHandler", "updateCallQualityState", "call does not exist");
        } else {
            // The score goes into the last slot, so quality is the only value that changes.
            callBase = updateIPCall(callBase.flags,
                    callBase.direction,
                    callBase.subState,
                    callBase.startPoint,
                    callBase.muted,
                    ((CallListItem) callBase).call,
                    callBase.getStartTime(),
                    callBase.getCallType(),
                    score
            );

        }

        ((CallsManagerImpl) callsManager).onCallQualityStateChanged(callBase);
    }

    /**
     * Builds an item stamped with the current time. Voice items are reported as started. Video
     * items are moved to the front of the list, then either swapped with the single other call or
     * given an audio mode, announced, shown in the ongoing-call UI, and their notification is
     * dismissed.
     */
    @Override
    public void onAttachingCall(final @NonNull Call call, CallDefinitions.CallType callType) {
        UiLog.debug("IPCallHandler", "onAttachingCall", "call uri=" + call.getPeer());

        if (!isVoipCall(call)) {
            return;
        }

        final CallListItem callItem = new CallListItem(call, callType, System.currentTimeMillis());
        if (!callItem.isVideo()) {
            ((CallsManagerImpl) callsManager).onCallStarted(callItem);
        } else {
            final CallsManagerImpl manager = (CallsManagerImpl) callsManager;
            // Removing before adding leaves the item once at index 0; remove matches by equals, so
            // an equal existing entry is replaced.
            manager.calls.remove(callItem);
            manager.calls.add(0, callItem);

            final CallBase otherCall;
            // The swap only happens when exactly one other call exists; with three or more entries
            // nothing is swapped and only the audio mode is updated.
            if (manager.calls.size() == 2) {
                otherCall = manager.calls.get(1);
            } else {
                otherCall = null;
            }
            if (otherCall != null) {
                manager.handleCallSwapped(callItem, otherCall, 3, true);
            } else {
                manager.updateAudioModeForCall(callItem);
            }
            manager.notifyCallStarted(callItem);

            // Selection of audio path
            final ChatItemBinder handler = UiHelper.findCallHandler(callItem);
            handler.launchOngoingCallUi(callItem);

            UiHelper.dismissCallNotification(callItem);
        }
    }

    /**
     * Transfers the item's call to the destination peer's URI; a destination without a URI is only
     * logged and nothing is sent.
     */
    @Override
    public void dropParticipant(@NonNull CallBase call, @NonNull Peer destination) {
        final CallListItem callItem = (CallListItem) call;

        URI providedTransferUri = PeerUtils.toUri(destination);
        if (providedTransferUri == null) {
            UiLog.error("IPCallHandler", "startCallTransfer", "uri is not valid");
        } else if (!callItem.isMergeable()) {
            // Hold the call first; the transfer continues in the hold callback
            COMLibApp.comLibInstance()
                    .apis()
                    .call()
                    .holdCall(new CallbackDispatcher5(this, callItem, providedTransferUri), callItem.getUri());
        } else {
            // A mergeable item is transferred at once; CallbackDispatcher5 receives both the
            // target and the item's own URI.
            URI callUri = callItem.getUri();
            COMLibApp.comLibInstance()
                    .apis()
                    .call()
                    .transferCall(new CallbackDispatcher5(this, providedTransferUri, callUri), callUri, providedTransferUri);
        }
    }

    /**
     * Passes most codes through unchanged. Code 14 is re-evaluated with getCallStartFailure, so it
     * becomes 16, 17, 18 or 0; for example, 14 for a voice call with a valid URI on a device with
     * a camera becomes 0. Code 15, negatives and values above 26 go to logAssertException and are
     * still returned as given.
     */
    @Override
    public int checkCanResumeStartCall(final int result, @NonNull final StartCallParams params) {
        final int finalResult;
        switch (result) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                finalResult = result;
                break;

            case 14: {
                final int s = getCallStartFailure(params);
                finalResult = s;
                break;
            }

            default:
                final String errorMessage = "Unsupported CallStartResult value: " + result;
                UiLog.logAssertException(new IllegalArgumentException(errorMessage));
                finalResult = result;
                break;
        }

        return finalResult;
    }

    /**
     * Audio mode for the idle state, against 3 from callAudioMode.
     */
    @Override
    public int idleAudioMode() {
        return 0;
    }
}
