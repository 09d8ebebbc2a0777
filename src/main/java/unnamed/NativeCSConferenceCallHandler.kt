/*
 * Bridges native conference calls between InCallApi and the call store. Building an instance adds
 * it to InCallApi.pendingUpdates, and conference and participant events then arrive through the
 * CallUpdate methods. Each change builds a new WmcNativeConferenceCall in updateConferenceCall and
 * passes it to the store, cast to CallsManagerImpl, through onCallStateChanged.
 * onConferenceCallUpdated compares the old and new objects to raise audio, established and ended
 * notifications. Hold, unhold, end, microphone, attach and merge send the conference id to
 * InCallApi with callback objects, while most other operations only log or do nothing.
 */
package unnamed

import android.text.TextUtils
import com.dortatra.wcl.CallDefinitions
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper

/**
 * Handles native conference calls. Most operations only log; hold, unhold, end, mute, merge and
 * attach go through InCallApi, and conference events update the call store.
 */
open class NativeCSConferenceCallHandler(val callStore: CallStore, val listener: DisplayListener) :
    CallTechHandler, CallUpdate {
    /**
     * The add into pendingUpdates is done while holding InCallApi.stateLock, once for each
     * instance built.
     */
    init {
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "NativeCSConferenceCallHandler",
            "subscribe events")
        synchronized(InCallApi.stateLock) { InCallApi.pendingUpdates.add(this) }
    }

    /**
     * Answers false for every call type.
     */
    override fun hasCallFlag(callType: Int): Boolean {
        return false
    }

    /**
     * Matches attachCallToConference and mergeCallsToConference, the operations here that send
     * merges to InCallApi.
     */
    override fun supportsMerge(): Boolean {
        return true
    }

    /**
     * Only logs; no call is created or stored. answerCall, startConferenceCall,
     * addParticipantsToConference and rejectCall likewise only log.
     */
    override fun startCall(startParams: StartCallParams) {
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "startCall", "Not supported")
    }

    override fun answerCall(call: CallBase, answerCallType: CallDefinitions.AnswerCallType) {
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "answerCall",
            "uri=" + call + " | AnswerCallType=" + answerCallType)
    }

    override fun startConferenceCall(call: CallBase, peers: Set<Peer>, callType: CallDefinitions.CallType,
                                 subject: String?) {
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "addExistingCall",
            "newConferenceFromExistingCall: peers=$peers; conference=$call")
    }

    override fun addParticipantsToConference(call: CallBase, participants: Set<Peer>) {
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "addParticipant",
            "confUri=" + call + "; participantsUri=" + participants)
    }

    /**
     * Does nothing for any modify type.
     */
    override fun modifyCallType(call: CallBase, modifyCallType: CallDefinitions.ModifyCallType) {
    }

    override fun rejectCall(call: CallBase) {
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "rejectCall", "uri=" + call)
    }

    override fun dialDTMF(call: CallBase, tone: String) {
        UnsupportedOperations.throwUnsupported("dialDTMF not supported")
    }

    /**
     * The cast throws ClassCastException for any other call type. Hold operation state 3 is stored
     * before the request goes out. HoldCallCallback receives the call object from before that
     * update, plus marker 0.
     */
    override fun hold(call: CallBase) {
        call as WmcNativeConferenceCall
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "holdCall", ToStringUtils.describeWmcCall(call))
        updateHoldOperationState(call, 3)
        InCallApi.holdCall(call.conference.id,
            HoldCallCallback(this, call, 0))
    }

    /**
     * Same flow as hold: state 3 is stored first, then unholdCall is sent with marker 1 in
     * HoldCallCallback instead of hold's 0.
     */
    override fun unhold(call: CallBase) {
        call as WmcNativeConferenceCall
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "unHoldCall",
            "UnHold call " + ToStringUtils.describeWmcCall(call))
        updateHoldOperationState(call, 3)
        InCallApi.unholdCall(call.conference.id,
            HoldCallCallback(this, call, 1))
    }

    /**
     * Unlike hold, nothing is pushed to the store before hangupCall is sent with the conference
     * id.
     */
    override fun endCall(call: CallBase) {
        call as WmcNativeConferenceCall
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "endCall", ToStringUtils.describeWmcCall(call))
        InCallApi.hangupCall(call.conference.id,
            CallbackDispatcher(this))
    }

    /**
     * Muting is done through volume: disabled=true sends level 0 and false sends 50.
     * CallbackWrapper gets the flag and the peer id.
     */
    override fun setMicrophone(call: CallBase, disabled: Boolean) {
        call as WmcNativeConferenceCall
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "setMicrophone",
            "Microphone set with state $disabled for conference$call")
        val level: Int = if (disabled) 0 else 50
        val peerId: String = call.conference.id
        InCallApi.setMicVolume(peerId, level,
            CallbackWrapper(this, disabled, peerId))
    }

    /**
     * Sends nothing to InCallApi; it only rebuilds the stored call with cameraId in the slot that
     * other updates fill from call.flags.
     */
    override fun setCameraId(call: CallBase, cameraId: Int) {
        call as WmcNativeConferenceCall
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "setCameraId",
            "call=" + ToStringUtils.describeWmcCall(call) + " cameraId=" + cameraId)
        updateConferenceCall(cameraId, call.direction, call.subState, call.startPoint,
            call.muted, call.conference, call.callTimestamp, call.getCallType())
    }

    override fun onConferenceCallUpdated(conference: NativeInConferenceCall) {
        // Ignore event if conference calls are not supported
        if (!CallsPolicyHelper.getInstance().isSupported(WmcApplication.getContext())) return
        // Existence is checked with this scan first because findCallById throws when no stored
        // conference has the id.
        var foundNativeCall = false
        // Linear scan over all calls, comparing peer ids on WmcNativeConferenceCall entries only.
        for (`object` in (callStore as CallsManagerImpl).getCallList()) {
            if (`object` is WmcNativeConferenceCall) {
                val nativeCall: WmcNativeConferenceCall = `object` as WmcNativeConferenceCall
                // Check call
                if (conference.id == nativeCall.conference.id) {
                    foundNativeCall = true
                    break
                }
            }
        }

        // Update found call
        if (foundNativeCall) {
            UiLog.debug(NativeCSConferenceCallHandler.TAG, "onEventConferenceCallUpdated",
                conference.toString())
            // Returns the same first match the loop found, which is the stored call from before
            // this update.
            val call: WmcNativeConferenceCall = findCallById(conference.id)

            // Update CS call
            val updatedCall: WmcNativeConferenceCall = updateConferenceCall(call.flags, call.direction,
                call.subState, call.startPoint, call.muted, conference,
                call.callTimestamp, call.getCallType())

            //Notify call audio status changes
            val oldAudioState: Int = call.getAudioStatus()
            // Audio changes are reported only when the new state is neither 0 nor 6 and the audio
            // status differs. For example, state 5 with audio going from 1 to 2 notifies, while
            // state 6 never does.
            val newAudioState: Int = updatedCall.getAudioStatus()
            val newConferenceState: Int = updatedCall.getState3()
            if (newConferenceState != 0 && newConferenceState != 6 && oldAudioState != newAudioState) {
                (callStore as CallsManagerImpl).onCallAudioStatusChanged(updatedCall)
            }

            //Notify call state changes.
            val oldConferenceState: Int = call.getState3()
            // Established fires only on a move from below 5 to exactly 5: old 3 to new 5 notifies,
            // and 5 to 5 does not. Every update carrying state 6 calls onCallEnded, even when the
            // old state was already 6.
            if (updatedCall.getState3() == 5 && oldConferenceState < 5) {
                (callStore as CallsManagerImpl).onCallEstablished(updatedCall)
            } else if (updatedCall.getState3() == 6) {
                (callStore as CallsManagerImpl).onCallEnded(updatedCall)
            }
        } else {
            // If not found just create a new CallBase
            if (conference.callState == 6) {
                UiLog.debug(NativeCSConferenceCallHandler.TAG, "onEventConferenceCallUpdated",
                    "Conference event discard:$conference")
                return
            }

            // Create conference
            UiLog.debug(NativeCSConferenceCallHandler.TAG, "onEventConferenceCallUpdated",
                "Creating new CS conference$conference")
            // A new call takes the conference's own timestamp as its connected time.
            val connectedTime: Long = conference.timestamp
            val callBase: CallBase = WmcNativeConferenceCall(conference, connectedTime)
            (callStore as CallsManagerImpl).onCallStarted(callBase)
        }
    }

    /**
     * Unlike onConferenceCallUpdated, there is no policy check or existence scan here.
     * findCallById throws RuntimeException if no stored conference has this id.
     */
    override fun onConferenceParticipantUpdated(nativeInConference: NativeInConferenceCall) {
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "onEventParticipantUpdated",
            "nativeInConference=$nativeInConference")
        val call: WmcNativeConferenceCall = findCallById(nativeInConference.id)
        (callStore as CallsManagerImpl).notifyParticipantUpdate(call)
    }

    override fun attachCallToConference(call: CallBase, id: CallBase) {
        call as WmcNativeConferenceCall
        LogHelper.appendAndLog(StringBuilder("with id: ").append(id.getCallId())
            .append(" to conference call id: "), call.conference.id,
            NativeCSConferenceCallHandler.TAG, "attachCall")
        // Only CallData instances are merged, with the conference id first and the other call's id
        // second. Any other type is reported through logAssertException and nothing is sent.
        if (id !is CallData) {
            UiLog.logAssertException(RuntimeException("invalid attach call=$id"))
        } else {
            InCallApi.mergeCalls(call.conference.id,
                id.getCallId(), CallbackDispatcher2(this))
        }
    }

    override fun mergeCallsToConference(uris: Set<CallBase>, callType: CallDefinitions.CallType,
                            subject: String?) {
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "mergeCalls",
            "newConferenceFromMergeCalls. uris=" + uris + " callType=" + callType + " subject=" + subject)
        // Exactly two calls are accepted. Any other count is logged as an error and nothing is
        // sent.
        if (uris.size != 2) {
            UiLog.error(NativeCSConferenceCallHandler.TAG, "mergeCalls",
                "Invalid number os calls to merge, only supports 2 calls")
            return
        }

        val ids = ArrayList<String?>()
        for (nativeCall in uris) {
            val id: String? = nativeCall.getCallId()
            // Empty ids are skipped, so both calls need a non-empty id for the two reads below.
            // Which id comes first follows the set's iteration order.
            if (TextUtils.isEmpty(id)) continue
            ids.add(id)
        }
        InCallApi.mergeCalls(ids[0]!!, ids[1]!!, CallbackRouter(this))
    }

    /**
     * These operations are accepted and ignored for native conferences.
     */
    override fun setPhoneAccount(id: String, content: String?) {}
    override fun muteRingtone(call: CallBase) {}
    override fun acceptModifyCallType(call: CallBase) {}
    override fun rejectModifyCallType(call: CallBase) {}
    override fun dropParticipant(call: CallBase, `object`: Peer) {}
    override fun cancelModifyCallType(call: CallBase) {}
    override fun supportsAddParticipants(): Boolean {
        return false
    }

    override fun supportsTransfer(): Boolean {
        return false
    }

    /**
     * Fixed audio mode values, the same for every call.
     */
    override fun callAudioMode(): Int {
        return 2
    }

    override fun idleAudioMode(): Int {
        return 0
    }

    /**
     * Ignores the call and answers from CallsPolicyHelper alone.
     */
    override fun isParticipantActive(call: CallBase): Boolean {
        return CallsPolicyHelper.getInstance().isSupported(WmcApplication.getContext())
    }

    override fun isCallTypeSupported(nativeCall: CallBase,
                                   newCallType: CallDefinitions.CallType): Boolean {
        return false
    }

    /**
     * Only feature 4 can be supported, and only when CallsPolicyHelper allows it. For example,
     * feature 3 returns false without consulting the policy.
     */
    override fun supportsTech(feature: Int): Boolean {
        if (feature != 4) return false
        return CallsPolicyHelper.getInstance().isSupported(WmcApplication.getContext())
    }

    /**
     * Both start checks return 0 for any input.
     */
    override fun checkCanResumeStartCall(capability: Int, startCallParams: StartCallParams): Int {
        return 0
    }

    override fun checkCanStartCall(startCallParams: StartCallParams): Int {
        return 0
    }

    /**
     * Update a given call.
     *
     * @param cameraId call camera id
     * @param holdOperationState call hold operation state
     * @param modifyCallTypeOperation call modify operation state
     * @param answer call answer operation state
     * @param muted flag indicating if call if muted
     * @param conferenceCallInfo native call information
     * @param answeredTime conference answered time
     * @param callType call type
     * @return created callBase
     */
    fun updateConferenceCall(cameraId: Int, holdOperationState: Int,
                             modifyCallTypeOperation: Int, answer: Int, muted: Boolean,
                             conferenceCallInfo: NativeInConferenceCall, answeredTime: Long,
                             callType: CallDefinitions.CallType): WmcNativeConferenceCall {
        // Every update builds a new call object instead of changing the old one, so callers can
        // compare before and after. Callers fill the slots as flags→cameraId,
        // direction→holdOperationState, subState→modifyCallTypeOperation and startPoint→answer.
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "updateConferenceCall",
            StringBuilder("cameraId=").append(cameraId)
                .append(" holdOperationState=").append(holdOperationState)
                .append(" modifyCallTypeOperationState=").append(modifyCallTypeOperation)
                .append(" answerOperationState=").append(answer)
                .append(" isMuted=").append(muted)
                .append(" ConferenceCallInfo=").append(conferenceCallInfo)
                .append(" conferenceAnswered=").append(answeredTime)
                .append(" callType=").append(callType)
                .toString())
        val call = WmcNativeConferenceCall(cameraId, holdOperationState, modifyCallTypeOperation,
            answer, muted, conferenceCallInfo, answeredTime, callType)
        (callStore as CallsManagerImpl).onCallStateChanged(call)
        return call
    }

    /**
     * Method in charge to update call hold operation state.
     *
     * @param call call to be updated
     * @param holdOperationState hold operation state
     */
    fun updateHoldOperationState(call: CallBase, holdOperationState: Int): CallBase {
        // Only the hold slot changes; every other field is copied from the call's current values
        // through updateConferenceCall.
        UiLog.debug(NativeCSConferenceCallHandler.TAG, "updateHoldOperationState",
            ToStringUtils.describeWmcCall(call) + " operation state=" + holdOperationState)
        // A call that is not a WmcNativeConferenceCall is returned unchanged and is not pushed to the
        // store.
        if (call !is WmcNativeConferenceCall) {
            UiLog.warn(NativeCSConferenceCallHandler.TAG, "updateHoldOperationState",
                "conference does not exist")
            return call
        }
        return updateConferenceCall(call.flags, holdOperationState, call.subState,
            call.startPoint, call.muted, call.conference,
            call.callTimestamp, call.getCallType())
    }

    /**
     * Find call with the received peerId in the calls list.
     *
     * @param peerId conference peer id
     */
    fun findCallById(peerId: String): WmcNativeConferenceCall {
        // Returns the first WmcNativeConferenceCall whose conference id equals peerId and throws
        // RuntimeException when none matches, so callers must already know the call is stored.
        for (`object` in (callStore as CallsManagerImpl).getCallList()) {
            if (`object` !is WmcNativeConferenceCall) continue
            if (peerId == (`object` as WmcNativeConferenceCall).conference.id) return `object` as WmcNativeConferenceCall
        }
        throw RuntimeException("No call found for id $peerId")
    }

    companion object {
        /**
         * TAG for the Logger.
         */
        private const val TAG: String = "NativeCSConferenceCallHandler"
    }
}
