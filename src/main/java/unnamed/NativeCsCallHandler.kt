/*
 * Bridges native circuit-switched calls reported through InCallApi with the call list kept by
 * CallsManagerImpl. On construction it adds itself to the pending call-event and intercept lists.
 * Native events then arrive through onCallStateEvent, onCallTypeChanged, onCallPendingIntercept
 * and the intercept callbacks, and each is turned into a new CallData snapshot that is pushed to
 * CallsManagerImpl. User actions such as hold, answer, hang-up, reject and DTMF first store any
 * operation state in a fresh CallData copy, then call InCallApi with a CallCallback or
 * AnswerCallback that carries an operation code. Outgoing calls pass checkCanStartCall or
 * checkCanResumeStartCall, which settle the phone account, and startCall then dials after a delay.
 * Every lookup casts callsManager to CallsManagerImpl and searches its list by native id.
 */
package unnamed

import android.telecom.PhoneAccountHandle

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.PhoneNumberHelper

import java.util.Timer
import java.util.TimerTask

import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Main class for Native Circuit Switch Calls
 * This class is responsible of handling outgoing calls (startCall)
 * and incoming call events
 */
class NativeCsCallHandler(
    val callsManager: CallStore,
    val config: DisplayListener
) : CallTechHandler, NativeCallListener, CallInterceptResultListener {

    /**
     * Adds this handler to the pending event list and the pending intercept list, each inside the
     * lock that guards that list, so it receives native call events and intercept requests.
     */
    init {
        UiLog.d(
            TAG,
            "NativeCSCallHandler",
            "subscribe events"
        )
        synchronized(InCallApi.eventLock) { InCallApi.pendingCallEvents.add(this) }
        synchronized(InCallInterceptor.lock) { InCallInterceptor.pendingIntercepts.add(this) }
    }

    override fun hold(call: CallBase) {
        // The cast throws ClassCastException for a call that is not a CallData; the other
        // overrides rely on the same cast.
        call as CallData
        // Stores hold state 3 in a new CallData reported to CallsManagerImpl before asking
        // InCallApi to hold. The CallCallback carries operation code 2, while unhold uses the same
        // state with code 3.
        updateHoldOperationState(
            call,
            3
        )
        InCallApi
            .holdCall(
                call.call.id,
                CallCallback(
                    this,
                    call,
                    2
                )
            )
    }

    override fun endCall(call: CallBase) {
        call as CallData
        UiLog.d(
            TAG,
            "endCall",
            ToStringUtils.describeWmcCall(call)
        )
        // Hangs up by native id and reports the outcome through a CallCallback with operation code
        // 0. No local state is changed here.
        InCallApi
            .hangupCall(
                call.call.id,
                CallCallback(
                    this,
                    call,
                    0
                )
            )
    }

    override fun mergeCallsToConference(
        calls: Set<CallBase>,
        callType: CallDefinitions.CallType,
        subject: String?
    ) {
        // Not supported yet
        UnsupportedOperations.throwUnsupported("mergeCalls not supported")
    }

    override fun onCallIntercept(inCall: NativeInCall): Boolean {
        UiLog.d(
            TAG,
            "onCallIntercept",
            "call to intercept, call=$inCall"
        )

        // Only a call already in the list can be intercepted, since findCallById throws a
        // RuntimeException otherwise. onCallPendingIntercept is what adds such a call.
        val call = findCallById(inCall.id)
        val result =
            (callsManager as CallsManagerImpl).onCSCallIntercept(call, 1)
        return result
    }

    override fun onResolvePendingIntercept(inCall: NativeInCall, interceptCall: Boolean) {
        UiLog.d(
            TAG,
            "onResolvePendingIntercept",
            "call to intercept, call=$inCall intercept=$interceptCall"
        )
        // Action 1 asks for interception and 2 declines it. For example, interceptCall=false with
        // result=true leaves the call running, while interceptCall=true always ends it in
        // CallsManagerImpl.
        val action = if (interceptCall) {
            1
        } else {
            2
        }

        val call = findCallById(inCall.id)
        val result = (callsManager as CallsManagerImpl).onCSCallIntercept(call, action)
        UiLog.d(
            TAG,
            "onResolvePendingIntercept",
            "interceptResult=$result"
        )
        if (!result || interceptCall) {
            (callsManager as CallsManagerImpl).onCallEnded(call)
        }
    }

    override fun onCallTypeChanged(inCall: NativeInCall, callType: CallDefinitions.CallType) {
        // A type change is handled as a new call: unless the number is USSD or the calls policy is
        // unsupported, a fresh CallData is built from the native call and announced with
        // onCallStarted.
        if (!isCallAllowed(inCall)) {
            return
        }
        UiLog.d(
            TAG,
            "onIncomingCallEvent",
            "Incoming call from number " + inCall.phoneNumber + " with type " + callType
        )

        // Create call
        val call = CallData(inCall)

        // Update CallsManager
        (callsManager as CallsManagerImpl).onCallStarted(call)
    }

    /**
     * Native calls end through their state events (state 6 in onCallStateEvent).
     */
    override fun onCallEnded(callData: NativeInCall) {
    }

    /**
     * Matches a native state event to the call list and reports it. A placeholder call with id
     * "InterceptCallId" takes the event when its peer equals the event's state and the state is
     * not 6. Otherwise the event's own id is looked up, and an unknown id creates a call unless
     * the event already carries state 6.
     */
    override fun onCallStateEvent(inCall: NativeInCall) {
        if (!isCallAllowed(inCall)) {
            return
        }

        // Find a known call
        val callList = (callsManager as CallsManagerImpl).getCallList()
        var foundCall: CallData? = null
        // The scan stops at the first CallData with the placeholder id, so any later placeholder
        // entries are ignored.
        for (call in callList) {
            if (call !is CallData) {
                // Non native call, cannot match
                continue
            }
            val internalCall = call

            // Check if it is an intercept event
            if ("InterceptCallId" == internalCall.call.id) {
                foundCall = internalCall
                break
            }
        }

        // Check if the event belongs to the intercepted call
        val stateOrUriHasChanged =
            foundCall != null && inCall.callState != 6 && foundCall.getPeer() == inCall.state

        // When the event is routed to the placeholder, the id search and the new-call path are
        // skipped entirely.
        if (!stateOrUriHasChanged) {
            // Find an internal call
            val callId = inCall.id
            var found = false
            val list = (callsManager as CallsManagerImpl).getCallList()
            for (call in list) {
                if (call !is CallData) {
                    // Non native call, cannot match
                    continue
                }
                val internalCall = call
                if (callId == internalCall.call.id) {
                    found = true
                    break
                }
            }
            if (!found) {
                // Create new call and notify CallsManager unless the event is discarded
                UiLog.d(
                    TAG,
                    "onCallStateEvent",
                    "Creating new call=$inCall"
                )
                // An unknown call that arrives already in state 6 is dropped, so an end event for
                // a call never seen adds nothing to the list.
                if (inCall.callState == 6) {
                    UiLog.d(
                        TAG,
                        "onCallStateEvent",
                        "Call event discard:$inCall"
                    )
                    return   // do not handle this intent
                }
                // A call first seen in state 5 gets the current time as its answer time. Any other
                // state stores 0, which the update path below treats as not yet answered.
                val timeAnswered = if (inCall.callState == 5) System.currentTimeMillis() else 0L
                val newCall = CallData(
                    inCall,
                    timeAnswered
                )   // set actual answered time
                (callsManager as CallsManagerImpl).onCallStarted(newCall)
                return
            }
        }

        // Log change in call state
        UiLog.d(
            TAG,
            "onCallStateEvent",
            inCall.toString()
        )

        // Find same existing call
        val call = if (stateOrUriHasChanged) {
            // The !! holds because stateOrUriHasChanged can only be true when foundCall is
            // non-null.
            foundCall!!
        } else {
            // The id was found in the list just above, so this lookup returns that same call.
            findCallById(inCall.id)
        }

        // Calculate missing data for internal call
        var timeAnswered = call.callAnsweredTime
        // The answer time is stamped only once: a stored 0 with state 5 becomes the current time,
        // while an already stored time survives all later events.
        if (inCall.callState == 5 && timeAnswered == 0L) {
            timeAnswered = System.currentTimeMillis()
        }
        UiLog.d(
            TAG,
            "onCallStateEvent",
            ("timeAnswered=" + timeAnswered + " callState=" + inCall.callState
                    + " old time=" + call.callAnsweredTime)
        )

        // Create internal call data
        val cameraId = call.flags
        // The flags, operation states and mute flag are copied from the stored call, so this event
        // replaces only the native part of the CallData.
        val holdOperationState = call.direction
        val modifyCallTypeOperationState = call.subState
        val answerOperationState = call.startPoint
        val isMuted = call.muted
        UiLog.d(
            TAG,
            "updateNativeCall",
            "cameraId=" + cameraId + " holdOperationState=" + holdOperationState +
                    " modifyCallTypeOperationState=" + modifyCallTypeOperationState +
                    " answerOperationState=" + answerOperationState + " isMuted=" + isMuted +
                    " callInfo=" + inCall + " callAnswered=" + timeAnswered
        )
        // A new CallData replaces the stored one instead of mutating it, so `call` below still
        // holds the previous native state for the comparisons.
        val newCall = CallData(
            inCall,
            cameraId,
            timeAnswered,
            holdOperationState,
            modifyCallTypeOperationState,
            answerOperationState,
            isMuted
        )

        // Update CallsManagerImpl
        (callsManager as CallsManagerImpl).onCallStateChanged(newCall)

        // Process state changes only if media status has been modified
        val currentMediaStatus = call.call.mediaStatus
        val newMediatStatus = inCall.mediaStatus
        // Audio status is reported only for states other than 0, 6 and 7, and only when the media
        // status differs from the value held by the pre-update call.
        if (inCall.callState != 0
            && inCall.callState != 6
            && inCall.callState != 7
            && newMediatStatus != currentMediaStatus
        ) {
            (callsManager as CallsManagerImpl).onCallAudioStatusChanged(newCall)
        }

        // Check if call has established
        val oldCallState = call.call.callState
        // Established is reported only on the move into state 5 from a lower state, so repeated
        // state-5 events report it once.
        if (inCall.callState == 5 && oldCallState < 5) {
            (callsManager as CallsManagerImpl).onCallEstablished(newCall)
        }

        // Check if call has ended
        val oldCallState2 = call.call.callState
        // Ended is likewise reported once, when the state first reaches 6 from any lower state.
        if (inCall.callState == 6 && oldCallState2 < 6) {
            (callsManager as CallsManagerImpl).onCallEnded(newCall)
        }
    }

    override fun muteRingtone(call: CallBase) {
        call as CallData
    }

    /**
     * Returns a result code for the phone account. It returns 0 when an account is already set or
     * is picked here, 23 when none is configured, and 22 when there are several accounts and
     * multiple ready SIMs. With one account, or several accounts but not multiple ready SIMs, the
     * first account's id is written into createCallParams, so the argument is mutated.
     */
    fun canStartCallPhoneAccount(createCallParams: StartCallParams): Int {
        if (!createCallParams.phoneAccountId.isNullOrEmpty()) {
            return 0
        }

        val accounts = InCallUtils.getPhoneAccountsData(
            COMLibApp.getContext(),
            true
        )   // Read configured accounts
        if (accounts.isNullOrEmpty()) {
            UiLog.e(
                TAG,
                "canStartCallPhoneAccount",
                "not valid phone account available"
            )
            return 23
        } else if (accounts.size == 1 || !SimCardUtils.hasMultipleReadySims()) {
            createCallParams.phoneAccountId = accounts[0].first
            return 0
        }
        return 22
    }

    /**
     * Find call for id
     */
    fun findCallById(callId: String): CallData {
        // Linear search by native id that skips non-CallData entries; a missing id throws a
        // RuntimeException instead of returning null.
        val callList = (callsManager as CallsManagerImpl).getCallList()
        for (call in callList) {
            if (call is CallData) {
                val internalCall = call
                if (callId == internalCall.call.id) {
                    return internalCall
                }
            }
        }
        throw RuntimeException("No call found for id $callId")
    }

    /**
     * Check if the call is allowed. USSD calls are not handled,
     * other calls only when the calls policy supports them.
     *
     * @return false if the call cannot be performed
     */
    fun isCallAllowed(inCall: NativeInCall): Boolean {
        // USSD numbers are rejected first, and the policy check runs only for other numbers.
        var allowed = true
        val number = inCall.phoneNumber
        if (PhoneNumberHelper.isUSSD(number)) {
            allowed = false
        } else if (!CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext())) {
            allowed = false
        }
        return allowed
    }

    fun onMakeCallResult(success: Boolean) {
        UiLog.d(
            TAG,
            "onMakeCallResult",
            "success=$success"
        )
    }

    fun updateAnswerOperationState(
        call: CallBase,
        answerState: Int
    ): CallBase {
        UiLog.d(
            TAG,
            "updateAnswerOperationState",
            ToStringUtils.describeWmcCall(call) + " operation state=" + answerState
        )
        call as CallData
        // The answer operation state goes into the sixth constructor argument, read back as
        // startPoint. Callers must use the returned copy, because the passed call keeps its old
        // state.
        val newCall = CallData(
            call.call,
            call.flags,
            call.callAnsweredTime,
            call.direction,
            call.subState,
            answerState,
            call.muted
        )
        (callsManager as CallsManagerImpl).onCallStateChanged(newCall)
        return newCall
    }

    /**
     * Logs the hold operation state and reports a copy of the call to CallsManagerImpl.
     *
     * @return Updated call
     */
    fun updateHoldOperationState(
        call: CallBase,
        holdState: Int
    ): CallBase {
        UiLog.d(
            TAG,
            "updateHoldOperationState",
            ToStringUtils.describeWmcCall(call) + " operation state=" + holdState
        )
        call as CallData
        // The hold state goes into the fourth constructor argument, read back as direction; all
        // other fields are carried over unchanged.
        val newCall = CallData(
            call.call,
            call.flags,
            call.callAnsweredTime,
            holdState,
            call.subState,
            call.startPoint,
            call.muted
        )
        (callsManager as CallsManagerImpl).onCallStateChanged(newCall)
        return newCall
    }

    override fun supportsTech(result: Int): Boolean {
        var handled = true
        // Only tech value 2 can be handled, and only while the calls policy is supported. For
        // example, 2 with the policy unsupported gives false, as does every other value.
        when (result) {
            2 -> if (!CallsPolicyHelper.getInstance()
                    .isSupported(COMLibApp.getContext())
            ) {
                handled = false
            }
            else -> {
                handled = false
            }
        }
        return handled
    }

    override fun dialDTMF(call: CallBase, digits: String) {
        call as CallData

        UiLog.d(
            TAG,
            "dialDTMF",
            "$call; key=$digits"
        )

        // The digits are passed unchanged with operation code 4, and no local call state is
        // updated.
        InCallApi.dialDtmf(
            call.call.id,
            digits,
            CallCallback(
                this,
                call,
                4
            )
        )
    }

    override fun setPhoneAccount(callId: String, phoneAccountId: String?) {
        UiLog.d(
            TAG,
            "setPhoneAccount",
            "callId=$callId" + "phoneAccountId=$phoneAccountId"
        )
        InCallApi.setPhoneAccount(
            callId,
            phoneAccountId
        )
    }

    override fun startCall(createCallParams: StartCallParams) {
        // Dials on a one-shot Timer thread after 500 ms, so startCall returns at once. Cancelling
        // in finally ends the timer thread even when startCallInternal throws.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    startCallInternal(createCallParams)
                } finally {
                    timer.cancel()
                }
            }
        }, 500)
    }

    override fun isParticipantActive(call: CallBase): Boolean {
        call as CallData
        // The call itself is not consulted. The result depends only on policy support, a non-zero
        // createModes and a maxConferenceSize above 1.
        val supported =
            CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext()) &&
                    ConfigurationCache.INSTANCE.createModes != 0 &&
                    ConfigurationCache.INSTANCE.maxConferenceSize > 1
        return supported
    }

    override fun modifyCallType(call: CallBase, type: CallDefinitions.ModifyCallType) {
        call as CallData
        // Not supported yet
    }

    override fun addParticipantsToConference(call: CallBase, peers: Set<Peer>) {
        call as CallData
        // Not supported yet
        UnsupportedOperations.throwUnsupported("addParticipant not supported")
    }

    override fun startConferenceCall(
        call: CallBase,
        peers: Set<Peer>,
        type: CallDefinitions.CallType,
        subject: String?
    ) {
        // Not supported yet
        call as CallData
        UnsupportedOperations.throwUnsupported("addExistingCall not supported")
    }

    override fun onCallStarted(inCall: NativeInCall) {
        // Handles a phone-account request: the listed call with this id is handed to its UI
        // handler to ask for an account. findCallById throws if the call is not in the list.
        UiLog.d(
            TAG,
            "onPhoneAccountRequestEvent",
            "on phone account request, call=$inCall"
        )
        // Find call
        val call = findCallById(inCall.id)

        UiLog.d(
            "CallsManagerImpl",
            "onPhoneAccountRequest",
            call.toString()
        )

        // Get the handler and perform next step (select phone account)
        UiHelper.findCallHandler(call).launchRequestPhoneAccountCallUi(call)
    }

    override fun acceptModifyCallType(call: CallBase) {
        call as CallData
        // Not supported yet
    }

    override fun checkCanStartCall(createCallParams: StartCallParams): Int {
        // Only the first peer is examined, and an empty peer set makes next() throw
        // NoSuchElementException.
        val peers = createCallParams.peers
        val peer = peers.iterator().next()
        val phoneNumber = peer.username
        // USSD numbers go straight to the account check, skipping enriched-call handling and the
        // airplane-mode test.
        if (PhoneNumberHelper.isUSSD(phoneNumber)) {
            return canStartCallPhoneAccount(createCallParams)
        }

        val uri = PeerUtils.toUri(peer)
        // With enriched calling and a resolvable peer URI, a true result from
        // EnrichedCallUtils.handleStatus stops the start with code 4; airplane mode stops it with
        // 19.
        if (createCallParams.useEnrichCall && uri != null) {
            // handle peer status before starting call: an enriched call opens the call composer first.
            if (EnrichedCallUtils.handleStatus(
                COMLibApp.getContext(),
                peers,
                2
            )) {
                return 4
            }
        }

        if (DeviceUtils.isAirplaneModeOn()) {
            return 19
        }

        return canStartCallPhoneAccount(createCallParams)
    }

    override fun isCallTypeSupported(call: CallBase, type: CallDefinitions.CallType): Boolean {
        call as CallData
        return false
    }

    override fun unhold(call: CallBase) {
        call as CallData
        // Uses the same hold state 3 as hold, so only the CallCallback code (3 here, 2 for hold)
        // tells the two requests apart.
        updateHoldOperationState(
            call,
            3
        )
        InCallApi
            .unholdCall(
                call.call.id,
                CallCallback(
                    this,
                    call,
                    3
                )
            )
    }

    override fun rejectModifyCallType(call: CallBase) {
        call as CallData
    }

    override fun cancelModifyCallType(call: CallBase) {
        call as CallData
    }

    override fun rejectCall(call: CallBase) {
        call as CallData
        UiLog.d(
            TAG,
            "rejectCall",
            "Reject Call with uri $call"
        )

        // Rejects by native id with CallCallback code 1 and leaves the stored call unchanged.
        InCallApi.rejectCall(
            call.call.id,
            CallCallback(
                this,
                call,
                1
            )
        )
    }

    /**
     * A call waiting for an intercept decision is added with answer time 0, which lets
     * onCallIntercept and onResolvePendingIntercept find it by id.
     */
    override fun onCallPendingIntercept(inCall: NativeInCall) {
        // New call detected
        val call = CallData(inCall, 0L)

        // Update CallsManagerImpl
        (callsManager as CallsManagerImpl).onCallStarted(call)
    }

    override fun setMicrophone(call: CallBase, mute: Boolean) {
        call as CallData

        // Muting sets microphone level 0 and unmuting sets 50. The CallbackWrapper receives the
        // requested flag and id, and this method leaves CallData.muted untouched.
        val level = if (mute) 0 else 50
        val callId = call.call.id                        // get the internal call id
        InCallApi.setMicVolume(
            callId,
            level,
            CallbackWrapper(
                this,
                mute,
                callId
            )   // propagate the mute status
        )
    }

    override fun setCameraId(call: CallBase, cameraId: Int) {
        call as CallData
        UiLog.d(
            TAG,
            "setCameraId",
            ToStringUtils.describeWmcCall(call) + " cameraId=" + cameraId
        )
        // The camera id is stored in the flags field of the replacement CallData.
        val newCall = CallData(
            call.call,
            cameraId,
            call.callAnsweredTime,
            call.direction,
            call.subState,
            call.startPoint,
            call.muted
        )
        (callsManager as CallsManagerImpl).onCallStateChanged(newCall)
    }

    override fun answerCall(call: CallBase, callType: CallDefinitions.AnswerCallType) {
        call as CallData

        UiLog.d(
            TAG,
            "answerCall",
            "Answer call with call $call and type $callType"
        )

        // A non-zero answer operation state means an answer is already pending, so a second
        // request returns without acting.
        if (call.startPoint != 0) {
            UiLog.d(
                TAG,
                "answerCall",
                "answer call already in process"
            )
            return  // do not allow more operations at the same time
        }
        // State 3 is stored before InCallApi.answerCall, which is passed true, and AnswerCallback
        // receives the requested answer type.
        updateAnswerOperationState(
            call,
            3
        )
        InCallApi
            .answerCall(
                call.call.id,
                true,
                AnswerCallback(
                    this,
                    call,
                    callType
                )
            )
    }

    override fun attachCallToConference(call: CallBase, consultCall: CallBase) {
        call as CallData
        UnsupportedOperations.throwUnsupported("attachCall not supported")
    }

    override fun dropParticipant(peerToReplace: CallBase, peer: Peer) {
        peerToReplace as CallData
    }

    override fun checkCanResumeStartCall(result: Int, createCallParams: StartCallParams): Int {
        // Codes 21 and 22 re-run the account check. For example, after an account is picked and
        // phoneAccountId is set, 22 comes back as 0; any other code is returned unchanged.
        return when (result) {
            21,
            22 -> canStartCallPhoneAccount(
                createCallParams
            )
            else -> result
        }
    }

    override fun supportsTransfer(): Boolean {
        return true
    }

    /**
     * Fixed audio mode values for this handler: 2 during a call and 0 when idle.
     */
    override fun callAudioMode(): Int {
        return 2
    }

    override fun idleAudioMode(): Int {
        return 0
    }

    override fun supportsMerge(): Boolean {
        return true
    }

    override fun supportsAddParticipants(): Boolean {
        return false
    }

    override fun hasCallFlag(supportedFeature: Int): Boolean {
        return false
    }

    /**
     * Dials the first peer using the number normalized from peer.original. A service code of "31"
     * sets the anonymous flag.
     */
    private fun startCallInternal(createCallParams: StartCallParams) {
        val peers = createCallParams.peers
        val peer = peers.iterator().next()
        // Normalize number
        val phoneNumber = normalizePhoneNumber(peer.original)
        val callType = createCallParams.callType
        // The call type is first collapsed to video-only or voice-only, and that collapsed type is
        // what gets tested.
        val isVideoCall = CallUtils.isVideoCallType(
            if (CallUtils.isVideoCallType(callType)) {
                CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
            } else {
                CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
            }
        )
        val isAnonymous =
            "31" == peer.serviceCode

        var phoneAccountHandle: PhoneAccountHandle? = null
        // The two special account ids skip the handle lookup and dial with a null handle. Any
        // other id must resolve to a PhoneAccountHandle, or the call is abandoned after a log
        // line.
        if ("sg.caltevia.tpg4gvoiceEMERGENCY_CALL_PHONE_ACCOUNT" != createCallParams.phoneAccountId
            && "sg.caltevia.tpg4gvoiceREQUEST_PHONE_ACCOUNT_ON_CALL" != createCallParams.phoneAccountId
        ) {
            phoneAccountHandle = InCallUtils.getPhoneAccountHandle(
                COMLibApp.getContext(),
                createCallParams.phoneAccountId
            )
            if (phoneAccountHandle == null) {
                UiLog.e(
                    TAG,
                    "startCallInternal",
                    "Invalid phoneAccount"
                )
                return
            }
        }

        UiLog.d(
            TAG,
            "startCallInternal",
            "phoneNumber=$phoneNumber isVideo=$isVideoCall isAnonymous=$isAnonymous"
        )

        // The override is reset to false before each outgoing dial, so no earlier setting carries
        // into this call.
        SettingsOverrides.setDontInterceptNextCall(false)

        // Make the call
        InCallApi.makeCall(
            phoneNumber,
            isVideoCall,
            isAnonymous,
            phoneAccountHandle
        )
    }

    companion object {
        private const val TAG = "NativeCSCallHandler"
    }
}
