/*
 * Keeps the list of live calls, with the current call at index 0, and routes every per-call
 * request to a tech handler chosen by the call's state value. Handlers report back through the
 * callbacks here, which reorder the list, set the audio mode and loudspeaker state, and post
 * listener notifications as tasks that share one strand key. An operation that must wait for
 * another call (swap, answer, merge, or start while a call is live) first records an
 * InternalOperation under a call id, then asks a handler to hold, unhold or switch to voice.
 * onCallConnected and onCallModified later call resumeInternalOperation, which posts the stored
 * operation only when its type matches the event.
 */
package unnamed

import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.PhoneNumberHelper
import com.dortatra.wcl.URIUtils
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper
import sg.caltevia.tpg4gvoice.calls.ui.CallCSOverlayService
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.device.DeviceSupportManager
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.overlays.engine.OverlayService
import sg.caltevia.tpg4gvoice.overlays.engine.RemoveCallHeadService
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.wificonnectivity.signal.WifiSignalController

/**
 * Serves both as the store that others query and as the callback target handlers report into. Each
 * handler except CsCallHandler receives this instance twice in its constructor, and CsCallHandler
 * receives it once, so handler events come back through the overrides below.
 */
class CallsManagerImpl : CallStore, CallManager, DisplayListener, ConfigurationCache.ConfigChangeListener {

    /**
     * Set by onCallEnded to the call it just removed; getActiveCall returns this value, which is
     * null until a call has ended.
     */
    var lastEndedCall: CallBase? = null

    /**
     * The map dtmf key / sound id.
     */
    val dtmfSoundIds: HashMap<String, Int> = HashMap()

    /**
     * List of calls currently being managed. The current call is kept at index 0.
     */
    @JvmField val calls: MutableList<CallBase>

    /**
     * For notifying the call action listeners.
     */
    @JvmField val actionListeners: MutableSet<CallStateListener>

    /**
     * For notifying the call operation listeners.
     */
    @JvmField val operationListeners: MutableSet<CallOperationListener>

    /**
     * Map that stores internal operation IDs used internally to be triggered when certain actions
     * are completed like for example, calls hold for merge operations.
     */
    val internalOperations: MutableMap<String, InternalOperation>

    /**
     * Order matters: getHandlerForTech returns the first handler whose supportsTech accepts the
     * value, so an earlier handler wins over a later one that claims the same tech.
     */
    val techHandlers: MutableList<CallTechHandler>

    /**
     * Plays the local DTMF key sounds in updateCallState. The same pool is handed to the sound
     * loader in init.
     */
    val soundPool: SoundPool

    init {
        // The native handlers are added only on API 23 and above. On older devices any tech that
        // only those handlers accept makes getHandlerForTech throw UnsupportedOperationException.
        val nativeCallsSupported = CompatUtils.isSdkAtLeast(23)
        calls = CopyOnWriteArrayList()
        actionListeners = CollectionUtils2.newConcurrentSet<CallStateListener>()
        operationListeners = CollectionUtils2.newConcurrentSet<CallOperationListener>()
        internalOperations = HashMap()
        val handlers = ArrayList<CallTechHandler>()
        techHandlers = handlers
        handlers.add(CsCallHandler(this))
        if (nativeCallsSupported) {
            techHandlers.add(NativeCsCallHandler(this, this))
        }
        techHandlers.add(IPCallHandler(this, this))
        techHandlers.add(ConferenceCallHandler2(this, this))
        if (nativeCallsSupported) {
            techHandlers.add(NativeCSConferenceCallHandler(this, this))
        }

        // The pool must exist before the loader task on the next line receives it.
        soundPool = CompatUtils.createSoundPool()

        CallSoundsLoaderTask(this.soundPool).execute(dtmfSoundIds)

        val comLibApp = COMLibApp.getContext()

        WifiSignalController(comLibApp, object : SignalListener {})

        // Registers for configuration changes; onConfigChanged then refreshes video capture
        // availability.
        ConfigurationCache.INSTANCE.listeners.add(this)

        // The refresh is deferred through runWhenComLibInitialized instead of running directly in
        // init.
        val comlibDependentBlock: () -> Unit = { updateVideoCaptureAvailability() }
        runWhenComLibInitialized(comlibDependentBlock)
    }

    /**
     * Like the other peer-based commands below, this finds the first call whose peer equals the
     * argument and returns after a warning when there is none, without touching any handler.
     */
    override fun holdCall(peer: Peer) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "holdCall",
                "There's no active call with peer " + peer + ". Unable to hold")
            return
        }

        // A call's state value is the tech key for handler lookup here and throughout this class.
        getHandlerForTech(existingCall.state).hold(existingCall)
    }

    override fun rejectModifyCallType(peer: Peer) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG,
                "rejectModifyCallType",
                "There's no active call with peer " + peer + ". Unable to reject modify call type")
            return
        }

        val handler = getHandlerForTech(existingCall.state)
        handler.rejectModifyCallType(existingCall)
    }

    /**
     * Capability queries such as this one delegate to the handler for the call's state and add no
     * logic of their own.
     */
    override fun supportsMerge(call: CallBase): Boolean {
        return getHandlerForTech(call.state).supportsMerge()
    }

    /**
     * Posts ListenerDispatcher with code 2. Every notification in this class uses the same
     * "CallsManagerImpl.notify" strand key. The notification is dismissed right away on the
     * calling thread and does not wait for the posted task.
     */
    override fun notifyParticipantUpdate(call: CallBase) {
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyParticipantUpdate")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        builder.setRunnable(ListenerDispatcher(this, call, 2))
        ThreadManager.execute2(builder.build())
        UiHelper.dismissCallNotification(call)
    }

    override fun startConferenceCall(
        aggregator: CallBase,
        recipients: Set<Peer>,
        subject: String?,
        callerId: String
    ) {
        // Conferences always go through the handler for tech 3. An aggregator already in state 3
        // only gets participants added. Any other aggregator starts a new conference with its own
        // call type, and only that path reports analytics.
        val conferenceHandler = getHandlerForTech(3)
        if (aggregator.state == 3) {
            conferenceHandler.addParticipantsToConference(aggregator, recipients)
        } else {
            val callType = aggregator.callType
            conferenceHandler.startConferenceCall(aggregator, recipients, callType, subject)
            reportCallStartedAnalytics(callerId, callType, 3)
        }
    }

    /**
     * Removes only a registered listener; otherwise logs a warning and leaves the set unchanged.
     */
    override fun removeCallEventListener(listener: CallOperationListener) {
        if (operationListeners.contains(listener)) {
            operationListeners.remove(listener)
        } else {
            UiLog.warn(TAG, "unsubscribeCallOperationEvents",
                "Listener " + listener + " is not registered. Unable to unsubscribe call " +
                        "operation events")
        }
    }

    override fun onCallModified(
        modifiedCall: CallBase,
        properties: CallDefinitions.ModifyCallType,
        setToVideo: Boolean
    ) {
        // Only a switch to voice resumes a pending type-2 operation. mergeCalls and
        // handleMergeCalls record these before asking a video call to become voice. setToVideo is
        // passed on as the success flag.
        if (properties == CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VOICE) {
            resumeInternalOperation(modifiedCall.callId, 2, setToVideo)
        }
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyActionModifyCallTypeChanged")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        // Listeners are told about every modification, including ones that did not resume an
        // operation.
        builder.setRunnable(CallOperationRunnable(this, modifiedCall, properties, setToVideo))
        ThreadManager.execute2(builder.build())
    }

    override fun supportsAddParticipants(call: CallBase): Boolean {
        return getHandlerForTech(call.state).supportsAddParticipants()
    }

    override fun onCallEnded(endedCall: CallBase) {
        UiLog.debug(TAG, "onCallEnded", ToStringUtils.describeWmcCall(endedCall))

        // The index is read before removal because it is lost afterwards. A call that is not in
        // the list gives -1, the remove does nothing, and the swap branch below is skipped.
        val oldCallIndex: Int = calls.indexOf(endedCall)
        calls.remove(endedCall)

        //add to history
        lastEndedCall = endedCall

        // When the last call ends, every loudspeaker handler is released, the ended call's
        // loudspeaker handler ends the call, and the audio mode falls back to the idle mode of the
        // ended call's tech handler.
        if (calls.size == 0) {
            val loudSpeakerHandler = CallRegistry.findHandler(endedCall.state)
            for (i in CallRegistry.loudSpeakerHandlers) {
                i.release()
            }
            loudSpeakerHandler.endCall(CallRegistry::notifyLoudSpeakerStateChanged)
            val voipAudioMode = getHandlerForTech(endedCall.state).idleAudioMode()
            updateAudioManagerMode(voipAudioMode)
        } else if (oldCallIndex == 0) {
            handleCallSwapped(calls[0], endedCall, 0, true)
        }
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyCallEnded")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        // ListenerDispatcher code 3 carries the ended-call notification.
        builder.setRunnable(ListenerDispatcher(this, endedCall, 3))
        ThreadManager.execute2(builder.build())

        UiLog.debug("UiHelper", "handleEndedCall", "call=" + endedCall)
        UiLog.debug("UiHelper", "handleEndedCallNotifications", "endedCall=" + endedCall)
        // show the notification of the first remaining call that has one, otherwise dismiss
        val remainingCalls: List<CallBase> = CallUtils.getCalls()
        var notificationShown = false
        // Only the first remaining call whose handler reports a notification type relaunches its
        // notification; the loop stops there.
        for (call in remainingCalls) {
            val callHandler = UiHelper.findCallHandler(call)
            val notificationType: CallNotification2.CallNotificationType? =
                callHandler.getCallNotificationState(call)
            if (notificationType != null) {
                callHandler.launchCallNotification(call, notificationType)
                notificationShown = true
                break
            }
        }
        // With no notification to show, the ended call's notification and the type-4 notification
        // are both dismissed.
        if (!notificationShown) {
            UiHelper.findCallHandler(endedCall).dismissCallNotification(endedCall)
            NotificationHelper.getController().dismissTypeNotification(4)
        }
        UiHelper.findCallHandler(endedCall).onCallEnded(endedCall)

        // A null video URI skips all enriched-call and video session cleanup. Otherwise the call's
        // enriched data for that URI is dropped, and the current composer data is cleared if it
        // belongs to this peer.
        val videoUri = CallUtils.getVideoCallUri(endedCall)
        if (videoUri != null) {
            val enrichedCallManager = SharedInstanceHolder2.getInstance() as EnrichedCallManager
            enrichedCallManager.callDataByUri.remove(videoUri)
            if (enrichedCallManager.isCallComposerForPeer(videoUri)) {
                enrichedCallManager.currentCallData = null
            }

            // The renderer and camera sessions are removed from their maps while holding each
            // map's lock, so other users of those locks never see a half-updated map.
            if (endedCall.isVideo) {
                val cameraInstance = WmcVideoDeviceFactory.instance
                val rendererSession = cameraInstance.findRendererSession(videoUri)
                if (rendererSession != null) {
                    synchronized(WmcVideoDeviceFactory.rendererLock) {
                        WmcVideoDeviceFactory.rendererSessions.remove(rendererSession.id)
                    }
                }
                val cameraSession = cameraInstance.findCameraSession(videoUri)
                if (cameraSession != null) {
                    synchronized(WmcVideoDeviceFactory.cameraLock) {
                        WmcVideoDeviceFactory.cameraSessions.remove(cameraSession.id)
                    }
                }
            }
        }

        // stop call head overlays
        if (!CallUtils.hasCalls()) {
            OverlayService.stopOverlay(RemoveCallHeadService::class.java, 1)
            OverlayUtils.CallHeadLauncher.showCallHead()
            OverlayService.stopOverlay(CallCSOverlayService::class.java, 3)
        }
    }

    override fun swapCalls(destinyCall: CallBase) {
        // Requires a non-empty list.
        val currentCall = calls[0]
        // A different, incompatible destination while the current call is neither mergeable nor
        // outgoing means the current call must be held first. The swap is recorded as a type-0
        // operation with trigger 3, carrying the destination id, and it finishes when the hold is
        // confirmed through onCallConnected.
        if (destinyCall != currentCall && !CallUtils.isCompatiblePair(currentCall, destinyCall)) {
            if (!currentCall.isMergeable && !currentCall.isOutgoing) {
                val data = Bundle()
                data.putString("sg.caltevia.tpg4gvoiceSWAP_CALLS_UNHOLD_DESTINY_ID", destinyCall.callId)
                startInternalOperation(currentCall.callId, 0, 3, data)
                getHandlerForTech(currentCall.state).hold(currentCall)
                return
            }
            // Every other case goes straight to swapCall with success true. This includes a
            // destination equal to the current call.
            UiLog.debug(TAG, "swapCalls", "the current call is already on hold")
            swapCall(destinyCall, currentCall.callId, true)
            return
        }
        UiLog.debug(TAG, "swapCalls", "the destiny call is already the current call")
        swapCall(destinyCall, currentCall.callId, true)
    }

    override fun canPlaceCall(call: CallBase, callType: CallDefinitions.CallType): Boolean {
        return getHandlerForTech(call.state).isCallTypeSupported(call, callType)
    }

    /**
     * Ids that no longer match a call are dropped with a debug log. The attach goes to the handler
     * for the conference's state, not the attached call's.
     */
    fun attachCallToConference(conference: CallBase, callId: String) {
        val call = findCallById(callId)
        if (call == null) {
            UiLog.debug("CallsManagerImpl", "attachCallToConference", "the call with id " + callId + " does not exist anymore")
            return
        }
        getHandlerForTech(conference.state).attachCallToConference(conference, call)
    }

    override fun onCallAudioStatusChanged(statusEventCall: CallBase) {
        UiLog.debug(TAG, "onCallAudioStatusChanged", statusEventCall.toString())
        var needSwap = false

        // An automatic switch happens only when the reporting call is connected, not actionable,
        // more than one call exists, and the calls policy is supported. needSwap is then true only
        // if the reporting call is not already at index 0.
        if (statusEventCall.isConnected && !statusEventCall.isActionable
            && calls.size > 1 && CallsPolicyHelper.getInstance().isSupported(
                COMLibApp.getContext())
        ) {
            needSwap = calls[0] != statusEventCall
        }
        //Switch current call
        if (needSwap) {
            UiLog.debug(TAG,
                "onCallAudioStatusChanged",
                "current call changed")
            // handleSwapCall moves the reporting call to index 0 and announces the swap with
            // operation code 2.
            handleSwapCall(statusEventCall, true)
        }
        // notify above action.
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyCallAudioStatusChanged")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        builder.setRunnable(ListenerDispatcher(this, statusEventCall, 6))
        ThreadManager.execute2(builder.build())
        // The listener notification (code 6) is posted in every case; the call notification is
        // dismissed only for a connected call.
        if (statusEventCall.isConnected) {
            UiHelper.dismissCallNotification(statusEventCall)
        }
    }

    /**
     * Check if call can be started.
     */
    fun checkCanStartCall(
        handler: CallTechHandler,
        params: StartCallParams
    ): Int {
        // Requires at least one peer: iterator().next() throws NoSuchElementException on an empty
        // set. The emergency and USSD checks look only at the first peer.
        val peers: Set<Peer> = params.peers
        val peer = peers.iterator().next()
        // for emergency call support
        if (CallUtils.isEmergencyNumber(COMLibApp.getContext(), peer.username)) {
            return 3
        }

        if (PhoneNumberHelper.isUSSD(peer.username)) {
            return 24
        }

        if (calls.size > 0) {
            val requestedTech = params.tech
            // only one CS call at a time unless the policy allows more
            var csCallOngoing = false
            // This check applies only to requests for a tech other than 2 or 4 while the calls
            // policy is not supported. Finding any call in state 2 or 4 then returns 25.
            if (requestedTech != 2 && requestedTech != 4 && calls.size != 0
                && !CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext())) {
                for (c in calls) {
                    if (c.state == 2 || c.state == 4) {
                        csCallOngoing = true
                        break
                    }
                }
            }
            if (csCallOngoing) {
                return 25
            }

            // If call to same peer on the same tech is ongoing, fail.
            val tech = params.tech
            var validation = false
            if (calls.size != 0) {
                // The labelled break leaves both loops on the first peer in the request that
                // already has a call on the requested tech, giving 8.
                outer@ for (peer_ in peers) {
                    for (call in calls) {
                        if (call.peer == peer_ && call.state == tech) {
                            validation = true
                            break@outer
                        }
                    }
                }
            }
            if (validation) {
                return 8
            }
        }
        // Runs even with no calls, so a missing com lib or a limit of 0 still returns 9.
        if (!allowMoreWaitingCalls()) {
            return 9
        }

        // Apply handler-specific checks
        return handler.checkCanStartCall(params)
    }

    fun findCallByPeer(peer: Peer): CallBase? {
        // Compares peers with equals and returns the first match in list order, so the current
        // call wins when two calls share a peer.
        for (call in calls) {
            if (call.peer == peer) {
                return call
            }
        }
        return null
    }

    override fun onCallHeld(heldCall: CallBase, success: Boolean) {
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyActionAcceptModifyCallType")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        // ModifyTypeRunnable with code 1; onCallRinging uses 0 and onCallResumed uses 2.
        builder.setRunnable(ModifyTypeRunnable(this, heldCall, success, 1))
        ThreadManager.execute2(builder.build())
    }

    /**
     * Finds an active call given the call unique id.
     *
     * @param callId call id to be Searched for
     * @return a WmcCall if the call is present, null otherwise.
     */
    fun findCallById(callId: String): CallBase? {
        // A linear scan by equals on the id string, returning the first match.
        for (call in calls) {
            if (call.callId == callId) {
                return call
            }
        }
        return null
    }

    fun getHandlerForTech(@CallBase.StateFlag tech: Int): CallTechHandler {
        // Throws rather than returning null, so callers never check for a missing handler; an
        // unsupported state surfaces as UnsupportedOperationException.
        for (handler in techHandlers) {
            if (handler.supportsTech(tech)) {
                return handler
            }
        }
        throw UnsupportedOperationException("No handler found for handling call with tech=" + tech)
    }

    override fun onCallStarted(call: CallBase) {
        UiLog.debug(TAG, "onCallStarted", ToStringUtils.describeWmcCall(call))

        // Removing first prevents duplicates when a call that is already listed starts again. The
        // insert at index 0 then makes it current.
        if (calls.contains(call)) {
            calls.remove(call)
        }
        calls.add(0, call)

        var oldCall: CallBase? = null
        // The previously current call, now at index 1, is announced as swapped out with operation
        // code 1. That also applies the new call's audio mode and any loudspeaker carry-over.
        if (calls.size >= 2) {
            oldCall = calls[1]
        }

        if (oldCall != null) {
            handleCallSwapped(call, oldCall, 1, true)
        }

        notifyCallStarted(call)
        UiHelper.updateCallState(call, false, false)
    }

    fun handleAnswerCall(call: CallBase, answerType: CallDefinitions.AnswerCallType) {
        UiLog.debug(TAG, "handleAnswerCall", ToStringUtils.describeWmcCall(call) + " answerType=" + answerType)
        getHandlerForTech(call.state).answerCall(call, answerType)
    }

    /**
     * Any configuration change, whether or not changed is true, triggers a refresh of video
     * capture availability.
     */
    override fun onConfigChanged(configuration: Configuration, changed: Boolean) {
        updateVideoCaptureAvailability()
    }

    override fun onCallMuted(mutedCall: CallBase, muted: Boolean, success: Boolean) {
        notifyHideVideoChanged(mutedCall, muted, success)
    }

    fun handleMergeCalls(call: CallBase, callIds: Set<String>, subject: String?, callerId: String) {
        UiLog.debug(TAG, "handleMergeCalls", "call=" + call + " callIds=" + callIds + " subject=" + subject)
        // For an aggregator that is terminal, each id is attached one by one. A connected
        // aggregator, or a configuration that allows attaching video calls, attaches directly.
        // attachCallToConference then drops ids that no longer exist.
        if (call.isTerminal) {
            for (callId in callIds) {
                if (call.isConnected) {
                    attachCallToConference(call, callId)
                    continue
                }
                if (ConfigurationCache.INSTANCE.isVideoCallAttachSupported()) {
                    attachCallToConference(call, callId)
                    continue
                }
                val callToAttach = findCallById(callId)
                if (callToAttach == null) {
                    UiLog.debug("CallsManagerImpl", "handleAttachCallToConference", "There's no active call with id " + callId + ". Unable to attach")
                    continue
                }
                // A video call is not attached directly. It is recorded as a type-2 operation with
                // trigger 2, holding the conference id, and asked to switch to voice;
                // onCallModified later resumes the attach.
                if (!callToAttach.isVideo) {
                    attachCallToConference(call, callToAttach.callId)
                    continue
                }
                // video calls are switched to voice before being attached
                val data = Bundle()
                data.putString("sg.caltevia.tpg4gvoiceATTACH_CALLS_CONFERENCE_ID", call.callId)
                startInternalOperation(callToAttach.callId, 2, 2, data)
                getHandlerForTech(callToAttach.state).modifyCallType(callToAttach,
                    CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VOICE)
            }
        } else {
            // The set starts with the aggregator, and unknown ids are skipped. Because it is a
            // HashSet, repeated ids count once. Fewer than two calls after lookup means nothing is
            // merged and only an error is logged.
            val callsToMerge: HashSet<CallBase> = CollectionUtils2.singletonHashSet(call)
            for (callId in callIds) {
                val callToMerge = findCallById(callId)
                if (callToMerge == null) {
                    UiLog.debug("CallsManagerImpl", "mergeCallsToConference", "call id " + callId + " does not exist")
                    continue
                }
                callsToMerge.add(callToMerge)
            }
            if (callsToMerge.size >= 2) {
                // The merged type is CALLTYPE_VIDEO if any call in the set is holdable, otherwise
                // CALLTYPE_VOICE_ONLY.
                var callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
                for (callToMerge in callsToMerge) {
                    if (callToMerge.isHoldable) {
                        callType = CallDefinitions.CallType.CALLTYPE_VIDEO
                        break
                    }
                }
                // A connected aggregator merges through tech 4 and any other through tech 3. The
                // same tech labels the analytics event, for example "group-cs" for 4.
                val tech = if (call.isConnected) 4 else 3
                getHandlerForTech(tech).mergeCallsToConference(callsToMerge, callType, subject)
                reportCallStartedAnalytics(callerId, callType, tech)
                return
            }
            UiLog.error(TAG, "mergeCallsToConference", "Calls not available for merge")
        }
    }

    fun handleSwapCall(destinyCall: CallBase, success: Boolean) {
        // A failed swap never reorders the list; handleSwapCallFailed announces a failed swap of
        // the current call with itself.
        if (!success) {
            handleSwapCallFailed()
            return
        }
        // The old current call is read before reordering, so it is the one reported as previous.
        val previousCall = calls[0]
        UiLog.debug(TAG, "handleSwapCall",
            StringBuilder("destinyCall=").append(destinyCall.callId).append(" previousCall=")
                .append(previousCall.callId).toString())
        // Remove then insert moves the destination to index 0. A destination that was not listed
        // is simply inserted.
        calls.remove(destinyCall)
        calls.add(0, destinyCall)
        handleCallSwapped(destinyCall, previousCall, 2, true)
    }

    fun notifyHideVideoChanged(mutedCall: CallBase, muted: Boolean, success: Boolean) {
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyActionHideVideoChanged")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        // CallFlagRunnable code 2; onCallConnected uses 1 and onCallDisconnected uses 0.
        builder.setRunnable(CallFlagRunnable(this, mutedCall, muted, success, 2))
        ThreadManager.execute2(builder.build())
    }

    fun notifyCallEstablished(established: CallBase) {
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyCallEstablished")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(("CallsManagerImpl.notify")))
        // ListenerDispatcher code 5 announces that the call was established.
        builder.setRunnable(ListenerDispatcher(this, established, 5))
        ThreadManager.execute2(builder.build())
    }

    override fun onCallRinging(call: CallBase, success: Boolean) {
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyActionRejectModifyCallType")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl.notify"))
        // ModifyTypeRunnable with code 0 reports the ringing result together with the success
        // flag.
        builder.setRunnable(ModifyTypeRunnable(this, call, success, 0))

        ThreadManager.execute2(builder.build())
    }

    fun notifyCallStarted(call: CallBase) {
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyCallStarted")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(("CallsManagerImpl.notify")))
        // ListenerDispatcher code 1 announces the start to the registered listeners.
        builder.setRunnable(ListenerDispatcher(this, call, 1))
        ThreadManager.execute2(builder.build())
    }

    fun onCSCallIntercept(call: CallBase, @CallBase.StateFlag tech: Int): Boolean {
        // The intercepted call keeps its video or voice nature in the new call's type.
        val callType = if (call.isVideo) {
            CallDefinitions.CallType.CALLTYPE_VIDEO
        } else {
            CallDefinitions.CallType.CALLTYPE_VOICE
        }
        val uri = PeerUtils.toUri(call.peer)
        val interceptTech: Int
        // The voice call action for the peer's URI picks the tech: types 1 and 3 map to 2, and
        // types 2 and 4 map to 1. A null URI or any other type falls back to 2.
        if (uri == null) {
            UiLog.debug(TAG, "getTechForCall", "interceptCall uri is null")
            interceptTech = 2
        } else {
            val voiceCallAction = VoiceCallActionManager.getVoiceCallActionForUri(uri)
            interceptTech = when (voiceCallAction.voiceCallType) {
                1 -> 2
                2 -> 1
                3 -> 2
                4 -> 1
                else -> {
                    UiLog.warn(TAG, "getTechForCall",
                        StringBuilder("invalid voice call type=").append(voiceCallAction.voiceCallType).toString())
                    2
                }
            }
        }
        val peers: HashSet<Peer> = CollectionUtils2.singletonHashSet(call.peer)
        if (CollectionUtils2.isEmptyCollection(peers) || interceptTech == 0 || callType == null) {
            throw IllegalArgumentException("invalid params mPeers=" + peers + " callType=" + callType)
        }
        var phoneAccountId: String? = null
        // The params are built field by field rather than through a builder. phoneAccountId starts
        // empty and is replaced only for tech 2.
        val params = StartCallParams(null as StartCallParams.Builder?)
        params.peers = peers
        params.tech = interceptTech
        params.callType = callType
        params.subject = null
        params.useEnrichCall = false
        params.showWarningDialogs = false
        params.callerId = "intercept-call"
        params.useActionCall = false
        params.phoneAccountId = ""
        params.lineIdentity = null
        // Tech 2 needs the native call's phone account id. The call must be a CallData here or the
        // cast throws ClassCastException. Missing details or a missing account handle abort the
        // intercept with false.
        if (interceptTech == 2) {
            val nativeCall = (call as CallData).call
            val details = nativeCall.call.details
            if (details != null) {
                UiLog.debug(nativeCall.stateName, "getPhoneAccount", "callDetails=" + details)
                val accountHandle = details.accountHandle
                if (accountHandle != null) {
                    UiLog.debug(nativeCall.stateName, "getPhoneAccount", "accountHandle=" + accountHandle)
                    phoneAccountId = accountHandle.id
                }
            }
            if (phoneAccountId == null) {
                UiLog.error(TAG, "onCSCallIntercept", "Invalid phone account for call intercept")
                return false
            }
            params.phoneAccountId = phoneAccountId
        }
        EnrichedCallUtils.handleStatus(COMLibApp.getContext(), params.peers, interceptTech)
        val handler = getHandlerForTech(interceptTech)
        val startResult = checkCanStartCall(handler, params)
        UiLog.debug(TAG, "onCSCallIntercept", "startResult=" + startResult + ", params=" + params)
        // Result 8 is accepted along with 0, so an existing call to the same peer on the same tech
        // does not block the intercept. Any other code, such as 9 at the call limit, returns false
        // without starting anything.
        if (startResult != 8 && startResult != 0) {
            return false
        }
        UiLog.debug(TAG, "onCSCallIntercept", "Intercept call")
        // Unlike startCallOnHandler, this path starts the call at once and never holds the current
        // call first.
        reportCallStarted(params)
        handler.startCall(params)
        return true
    }

    /**
     * Notifies the listeners that the current call changed and, on success, moves the loudspeaker
     * state and the audio mode to the new current call.
     *
     * @param currentCall the new current call.
     * @param previousCall the previous current call.
     * @param operationActionListener the operation that caused the swap.
     * @param success true if the swap succeeded.
     */
    fun handleCallSwapped(
        currentCall: CallBase,
        previousCall: CallBase,
        operationActionListener: Int,
        success: Boolean
    ) {
        // Listeners hear about the swap even when it failed. Only a successful swap goes on to
        // change the loudspeaker state and the audio mode.
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyCallSwapped")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(("CallsManagerImpl" + ".notify")))
        builder.setRunnable(CallActionRunnable2(this, currentCall, previousCall, operationActionListener, success))
        ThreadManager.execute2(builder.build())
        if (!success) {
            return
        }
        val oldTech = previousCall.state
        val newTech = currentCall.state
        UiLog.debug("CallRegistry", "swapCall", "oldTech=" + oldTech + " newTech=" + newTech)
        // The loudspeaker state is carried over only across different techs whose handlers
        // disagree. For example, a previous handler with isEnabled true and a new one with false
        // makes the new handler run loudSpeakerAction with true.
        if (oldTech != newTech) {
            val oldState = CallRegistry.findHandler(oldTech).isEnabled
            val newHandler = CallRegistry.findHandler(newTech)
            val newState = newHandler.isEnabled
            UiLog.debug("CallRegistry", "swapCall", "oldState=" + oldState + " newState=" + newState)
            if (oldState != newState) {
                newHandler.loudSpeakerAction(oldState, CallRegistry::notifyLoudSpeakerStateChanged)
            }
        }
        updateAudioModeForCall(currentCall)
    }

    override fun onModifyCallInternalPending(
        call: CallBase,
        callType: CallDefinitions.CallType,
        reason: CallDefinitions.ModifyCallTypeStateReason
    ) {
        // The checks run in this order: empty list, type already requested, type unsupported
        // (rejected), call not current, then the feedback rules for the current call.
        if (calls.size == 0) {
            UiLog.error(TAG, "onModifyCallInternalPending", "ongoing calls is empty")
            return
        }
        if (call.callType == callType) {
            UiLog.info(TAG, "onModifyCallInternalPending",
                "ignoring the modification request, call already have the requested type, type=" + callType)
            return
        }
        val handler = getHandlerForTech(call.state)
        if (!handler.isCallTypeSupported(call, callType)) {
            handler.rejectModifyCallType(call)
            return
        }
        val currentCall = calls[0]
        // A pending change on a call that is not current gets an automatic answer for incoming
        // requests: a non-video type is accepted and a video type rejected. Outgoing requests are
        // left alone, and other reasons are logged.
        if (call != currentCall) {
            UiLog.debug(TAG, "handleModifyCallTypeOnHoldCalls",
                "call=" + call + " newCallType=" + callType + " modifyCallTypeReason= " + reason)
            when (reason) {
                CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_INCOMING -> {
                    val callHandler = getHandlerForTech(call.state)
                    if (!CallUtils.isVideoCallType(callType)) {
                        callHandler.acceptModifyCallType(call)
                    } else {
                        callHandler.rejectModifyCallType(call)
                    }
                }
                CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_OUTGOING -> {}
                else -> UiLog.warn(TAG, "handleModifyCallTypeOnHoldCalls",
                    "Unexpected modifyCallStateInProgress | ModifyCallTypeStateReason=" + reason)
            }
            return
        }
        // From here the call is the current one; only incoming requests need an answer.
        if (reason != CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_INCOMING) {
            UiLog.debug(TAG, "onModifyCallInternalPending", "no feedback is needed")
            return
        }
        // A change to a non-video type is accepted at once. A video request on a call that is not
        // connected is rejected.
        if (!CallUtils.isVideoCallType(callType)) {
            handler.acceptModifyCallType(currentCall)
            return
        }
        if (!call.isConnected) {
            handler.rejectModifyCallType(currentCall)
            return
        }
        // ask the user unless a listener handles the request
        var handled = false
        // The first listener that supports the change suppresses the upgrade notification. With no
        // such listener, the user gets that notification.
        for (listener in operationListeners) {
            if (listener.supportsCallTypeChange(currentCall, callType)) {
                handled = true
                break
            }
        }
        if (!handled) {
            UiHelper.findCallHandler(currentCall).launchCallUpgradeNotification(currentCall)
        }
    }

    fun reportCallStarted(params: StartCallParams) {
        reportCallStartedAnalytics(params.callerId, params.callType, params.tech)
    }

    /**
     * The event always has a source and is always reported. Tech 0 adds no type. Techs 1 and 3
     * derive the type from the call type, for example tech 3 with CALLTYPE_VIDEO_ONLY gives
     * "group-video". Techs 2 and 4 give "cs" or "group-cs". CALLTYPE_UNKNOWN adds no type. An
     * unexpected tech or call type is passed to reportException, and the event is still sent.
     */
    fun reportCallStartedAnalytics(
        source: String,
        callType: CallDefinitions.CallType,
        @CallBase.StateFlag tech: Int
    ) {
        val data = AnalyticsEvents.createEvent("ux-calls-call-started")
        data.addPayload("source", source)
        when (tech) {
            0 -> {}
            1, 3 -> when (callType) {
                CallDefinitions.CallType.CALLTYPE_VOICE,
                CallDefinitions.CallType.CALLTYPE_VOICE_ONLY,
                CallDefinitions.CallType.CALLTYPE_VOICE_BREAKOUT,
                CallDefinitions.CallType.CALLTYPE_VOICE_ONLY_BREAKOUT ->
                    data.addPayload("type", if (tech == 3) "group-voice" else "voice")
                CallDefinitions.CallType.CALLTYPE_VIDEO,
                CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY,
                CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT,
                CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT ->
                    data.addPayload("type", if (tech == 3) "group-video" else "video")
                CallDefinitions.CallType.CALLTYPE_UNKNOWN -> {}
                else -> UiLog.reportException(IllegalArgumentException("Unsupported CallType value: " + callType))
            }
            2, 4 -> data.addPayload("type", if (tech == 4) "group-cs" else "cs")
            else -> UiLog.reportException(IllegalArgumentException("Unsupported Tech value: " + tech))
        }
        AnalyticsManager.getInstance().report(data)
    }

    /**
     * Resumes pending internal operation.
     *
     * @param callId which needs internal operation.
     * @param operationType type of provided operation.
     * @param success true if operations success.
     */
    fun resumeInternalOperation(callId: String, operationType: Int, success: Boolean) {
        UiLog.debug("CallsManagerImpl", "resumeInternalOperation", StringBuilder("callId=").append(callId).append(" operationType=").append(operationType)
                .append(" success=").append(success).toString())
        // With no pending entry for the call, the event is ignored.
        if (!internalOperations.containsKey(callId)) {
            return
        }

        val operation = internalOperations.get(callId)
        // Runs the operation only when its stored type matches the event. For example, swapCalls
        // stores type 0; onCallConnected with currentState true passes type 0, so the entry is
        // removed and posted. An event of another type leaves the entry pending.
        if (operation!!.type == operationType) {
            internalOperations.remove(callId)
            val builder = WmcTask.Builder("CallsManagerImpl" + ".resumeInternalOperation")
            builder.priority = 1
            // Resumed operations use the "CallsManagerImpl" strand and priority 1, separate from
            // the notification strand key.
            builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl"))
            builder.setRunnable(CallOperationRunnable(this, callId, operation, success))
            ThreadManager.execute2(builder.build())
        }
    }

    /**
     * A peer with no call is reported as inactive without asking any handler.
     */
    override fun isParticipantActive(peer: Peer): Boolean {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            return false
        } else {
            return getHandlerForTech(existingCall.state).isParticipantActive(existingCall)
        }
    }

    fun updateVideoCaptureAvailability() {
        // Posted with priority 1 and no strand.
        val builder = WmcTask.Builder("CallsManagerImpl" + ".setVideoCaptureAvailability")
        builder.priority = 1
        builder.setRunnable(ActionRunnable10(this))
        ThreadManager.execute2(builder.build())
    }

    override fun onCallQualityStateChanged(statusEventCall: CallBase) {
        UiLog.debug(TAG, "onCallQualityStateChanged", ToStringUtils.describeWmcCall(statusEventCall))

        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyCallQualityStateChanged")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        builder.setRunnable(ListenerDispatcher(this, statusEventCall, 4))
        ThreadManager.execute2(builder.build())
    }

    override fun updateCallState(call: CallBase?, key: String) {
        UiLog.debug(TAG, "dialDTMF", "call=" + call + "; key=" + key)
        // With a call, the key is sent as DTMF through the call's handler and no local sound
        // plays.
        if (call != null) {
            val handler: CallTechHandler = getHandlerForTech(call.state)
            handler.dialDTMF(call, key)
            return
        }
        // without a call only the local key sound is played
        val dialerKeySoundId: Int? = dtmfSoundIds.get(key)
        if (dialerKeySoundId == null) {
            UiLog.debug("CallsManagerImpl", "dialDTMF", "Unable to find sound for key: " + key)
            return
        }
        // The local volume is 0 when the dial-tone setting is off or the ringer is silent or
        // vibrate (ringer modes 0 and 1). Otherwise it is the ring stream's volume as a fraction
        // of its maximum, for example 5 of 7 gives about 0.714, used for both channels.
        val dialerKeySoundVolume: Float
        if (!(SettingsManager.getInstance() as SettingsManagerImpl).getCurrentValue(SettingKey.NOTIFICATION_DIALTONES)) {
            UiLog.debug("CallUtils", "getDialerKeySoundVolume", "DTMF setting is disabled")
            dialerKeySoundVolume = 0f
        } else {
            val audioManager = COMLibApp.getContext().getSystemService("audio") as AudioManager
            val ringerMode = audioManager.ringerMode
            if (ringerMode != 0 && ringerMode != 1) {
                dialerKeySoundVolume = audioManager.getStreamVolume(2) / (audioManager.getStreamMaxVolume(2) * 1.0f)
                UiLog.debug("CallUtils", "getDialerKeySoundVolume", "Current Volume: " + dialerKeySoundVolume)
            } else {
                UiLog.debug("CallUtils", "getDialerKeySoundVolume", "Device is in silent mode. ringerMode=" + ringerMode)
                dialerKeySoundVolume = 0f
            }
        }
        // A zero volume plays nothing. Otherwise the sound plays once with priority 0, no loop and
        // rate 1.
        if (dialerKeySoundVolume > 0f) {
            soundPool.play(dialerKeySoundId,
                dialerKeySoundVolume,
                dialerKeySoundVolume,
                0,
                0,
                1f)
        }
    }

    override fun setPhoneAccount(callId: String, phoneAccountId: String?) {
        UiLog.debug(TAG, "setPhoneAccount", ("callId=" + callId) + "phoneAccountId=" + phoneAccountId)

        // Unknown ids only log a warning; the account is passed to the handler by id, not as the
        // call object.
        val existingCall = findCallById(callId)
        if (existingCall == null) {
            UiLog.warn(TAG, "setPhoneAccount", "call does not exist")
            return
        }
        UiLog.debug(TAG, "setPhoneAccount", "call=" + existingCall)
        val handler: CallTechHandler = getHandlerForTech(existingCall.state)
        handler.setPhoneAccount(callId, phoneAccountId)
    }

    /**
     * Sets up the audio manager mode for the indicated call.
     *
     * @param call WmcCall to change the audio manager mode.
     */
    fun updateAudioModeForCall(call: CallBase) {
        // Whatever mode the call's handler reports is applied; -1 from the handler leaves the
        // audio mode unchanged.
        updateAudioManagerMode(getHandlerForTech(call.state).callAudioMode())
    }

    /**
     * Despite its name, this also starts the call. It returns 0 when a call was started or a hold
     * before the start was requested, and a non-zero check code otherwise.
     */
    override fun getCallPriority(startCallParams: StartCallParams): Int {
        val handler: CallTechHandler = getHandlerForTech(startCallParams.tech)
        val result: Int =
            checkCanStartCall(handler, startCallParams)
        UiLog.debug(TAG,
            "startCall",
            "startResult=" + result + ", params=" + startCallParams)
        var callPrioprity: Int = 0
        // 3: emergency number
        if (result == 3) {
            UiLog.debug(TAG, "startEmergencyCall", "start emergency call=" + startCallParams)
            val registered = (ControlManager.getInstance() as ControlManagerImpl).isRegistered
            val emergencyTech: Int
            if (!registered) {
                UiLog.warn("CallUtils", "getEmergencyCallTech", "User not registered")
                emergencyTech = 2
            } else if (PermissionUtils.hasPermissions("android.permission.RECORD_AUDIO")) {
                emergencyTech = 1
            } else {
                UiLog.warn("CallUtils", "getEmergencyCallTech", "Audio permission not granted")
                emergencyTech = 2
            }
            val peers = startCallParams.peers
            val subject = startCallParams.subject
            val useEnrichCall = startCallParams.useEnrichCall
            val showWarningDialogs = startCallParams.showWarningDialogs
            val callerId = startCallParams.callerId
            val useActionCall = startCallParams.useActionCall
            val contextId = startCallParams.lineIdentity
            val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
            val phoneAccountId = if (emergencyTech == 2) "sg.caltevia.tpg4gvoiceEMERGENCY_CALL_PHONE_ACCOUNT" else ""
            val emergencyHandler = getHandlerForTech(emergencyTech)
            if (CollectionUtils2.isEmptyCollection(peers) || emergencyTech == 0 || callType == null) {
                throw IllegalArgumentException("invalid params mPeers=" + peers + " callType=" + callType)
            }
            val emergencyParams = StartCallParams(null as StartCallParams.Builder?)
            emergencyParams.peers = peers
            emergencyParams.tech = emergencyTech
            emergencyParams.callType = callType
            emergencyParams.subject = subject
            emergencyParams.useEnrichCall = useEnrichCall
            emergencyParams.showWarningDialogs = showWarningDialogs
            emergencyParams.callerId = callerId
            emergencyParams.useActionCall = useActionCall
            emergencyParams.phoneAccountId = phoneAccountId
            emergencyParams.lineIdentity = contextId
            emergencyHandler.startCall(emergencyParams)
            return 0
        }
        // 24: USSD code
        if (result == 24) {
            UiLog.debug(TAG, "startCall", "USSD call")
            UiLog.debug(TAG, "handleStartUSSDCall", "can start ussd call=" + startCallParams)
            val tech = startCallParams.tech
            val ussdHandler: CallTechHandler = getHandlerForTech(tech)
            startCallParams.tech = tech
            val startResult = ussdHandler.checkCanStartCall(startCallParams)
            if (startResult != 0) {
                callPrioprity = startResult
            } else {
                ussdHandler.startCall(startCallParams)
            }
            return callPrioprity
        }
        // Any other non-zero code from checkCanStartCall is returned unchanged and nothing starts.
        if (result != 0) {
            UiLog.warn(TAG,
                "startCall",
                StringBuilder("Unable to make call to peer=").append(startCallParams.peers).toString())
            return result
        }
        startCallOnHandler(handler, startCallParams)
        return 0
    }

    fun startCallOnHandler(handler: CallTechHandler, params: StartCallParams) {
        // With no calls, the call is reported and started at once.
        if (calls.size == 0) {
            reportCallStarted(params)
            handler.startCall(params)
            return
        }
        val requestedTech = params.tech
        val currentCall = calls[0]
        val currentTech = currentCall.state
        // Holding first is skipped when both the requested and the current tech are 2 or 4, or
        // when the current call is mergeable or outgoing.
        val bothCs = (requestedTech == 2 || requestedTech == 4) && (currentTech == 2 || currentTech == 4)
        if (!bothCs && !currentCall.isMergeable && !currentCall.isOutgoing) {
            // put the current call on hold first; the call is started once the hold completes
            val data = Bundle()
            data.putParcelable("sg.caltevia.tpg4gvoiceSTART_CALL_PARAMS", params)
            startInternalOperation(currentCall.callId, 0, 6, data)
            getHandlerForTech(currentCall.state).hold(currentCall)
        } else {
            reportCallStarted(params)
            // The handler is looked up again from params.tech, not taken from the handler
            // argument.
            getHandlerForTech(params.tech).startCall(params)
        }
    }

    override fun addCallStateListener(listener: CallStateListener) {
        // Duplicate registrations are refused with a warning instead of being silently ignored by
        // the set.
        if (actionListeners.contains(listener)) {
            UiLog.warn(TAG, "subscribeCallActionEvents",
                "Listener " + listener + " already registered. Unable to subscribe for call " +
                        "action events")
        } else {
            actionListeners.add(listener)
        }
    }

    /**
     * Replaces any operation already pending for the call id. For example, a swap still waiting on
     * a hold is lost if a new start records its own hold on the same call.
     */
    fun startInternalOperation(callId: String, operationType: Int, triggerAction: Int, data: Bundle) {
        UiLog.debug(TAG, "startInternalOperation",
            StringBuilder("call=").append(callId).append(" operationType=").append(operationType)
                .append(" triggerAction=").append(triggerAction).toString())
        val operation = InternalOperation(operationType, triggerAction, data)
        internalOperations[callId] = operation
    }

    override fun dropParticipant(peer: Peer) {
        // Requires a non-empty list; the participant is always dropped from the current call.
        val currentCall = calls[0]
        val handler = getHandlerForTech(currentCall.state)
        handler.dropParticipant(currentCall, peer)
    }

    fun handleSwapCallFailed() {
        // With no calls only an error is logged; otherwise the current call is reported as swapped
        // with itself, with success false.
        if (calls.size == 0) {
            UiLog.error(TAG, "swapCallsFailed", "there are no valid calls")
            return
        }
        val currentCall = calls[0]
        handleCallSwapped(currentCall, currentCall, 2, false)
    }

    override fun setParticipantStatus(peer: Peer, status: Int) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "setCameraId", "There's no active call with peer " + peer + ". Unable to setCameraId")
            return
        }

        // The status value is passed on to the handler's setCameraId for the matching call.
        val handler = getHandlerForTech(existingCall.state)
        handler.setCameraId(existingCall, status)
    }

    /**
     * Makes the destiny call the current one, resuming it first if needed.
     *
     * @param destinyCall the call to make current.
     * @param previousCallId the id of the previous current call.
     * @param success true when the previous call operation succeeded.
     */
    fun swapCall(destinyCall: CallBase, previousCallId: String, success: Boolean) {
        // A destination that is neither mergeable nor outgoing becomes current at once, with
        // success forced to true whatever the argument says.
        if (!destinyCall.isMergeable && !destinyCall.isOutgoing) {
            handleSwapCall(destinyCall, true)
            return
        }
        // A failed previous step, such as a hold that did not go through, ends the swap as failed.
        if (!success) {
            handleSwapCallFailed()
            return
        }

        UiLog.debug(TAG,
            "swapUnholdCall",
            StringBuilder("destinyCall=").append(destinyCall.peer).append(" previousCall=")
                .append(previousCallId).toString())
        // Otherwise the destination is unheld first. A type-1 operation with trigger 4 is
        // recorded, which resumes when onCallConnected reports currentState false.
        val data = Bundle()
        startInternalOperation(destinyCall.callId, 1, 4, data)
        getHandlerForTech(destinyCall.state).unhold(destinyCall)
    }

    override fun onCallStateChanged(changedCall: CallBase) {
        UiLog.debug(TAG, "onCallUpdate", changedCall.toString())

        // indexOf uses equals, so an updated object equal to a listed call replaces the stored
        // instance at the same index. An unknown call is only logged.
        val oldCallIndex: Int = calls.indexOf(changedCall)
        if (oldCallIndex == -1) {
            UiLog.warn(TAG, "onCallUpdate", "call does not exist")
            return
        }
        val oldCall = calls[oldCallIndex]
        calls[oldCallIndex] = changedCall

        // updateType is 0 when connected, terminal and sub-state are all unchanged, and 1
        // otherwise. A changed video flag or video URI overrides it with 3. For example, a
        // sub-state change alone gives 1.
        var updateType: Int
        if (oldCall.isConnected == changedCall.isConnected && oldCall.isTerminal == changedCall.isTerminal && oldCall.subState == changedCall.subState) {
            updateType = 0
        } else {
            updateType = 1
        }
        if (oldCall.isVideo == changedCall.isVideo) {
            val uri = CallUtils.getVideoCallUri(oldCall)
            if (!URIUtils.compare(CallUtils.getVideoCallUri(changedCall), uri)) {
                updateType = 3
            }
        } else {
            updateType = 3
        }
        UiLog.debug("CallsManagerImpl", "onCallUpdate", "updateType=" + updateType)
        val updateFlags = updateType.toLong()
        // Value 1 posts the update (ListenerDispatcher code 0) and value 2 dismisses the call
        // notification, so 3 does both.
        if (Bits.intersects(updateFlags, 1L)) {
            val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyCallUpdate")
            builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl.notify"))
            builder.setRunnable(ListenerDispatcher(this, changedCall, 0))
            ThreadManager.execute2(builder.build())
        }
        if (Bits.intersects(updateFlags, 2L)) {
            UiHelper.dismissCallNotification(changedCall)
        }
    }

    override fun acceptModifyCallType(peer: Peer) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "acceptModifyCallType",
                "There's no active call with peer " + peer + ". Unable to accept modify call type")
            return
        }

        val handler = getHandlerForTech(existingCall.state)
        handler.acceptModifyCallType(existingCall)
    }

    fun updateAudioManagerMode(mode: Int) {
        // -1 means keep the current mode.
        if (mode == -1) {
            UiLog.info(TAG, "updateAudioManagerMode", "currentMode")
            return
        }
        // The cast is nullable, so a missing audio service is logged and the mode stays untouched.
        val audioManager = COMLibApp.getContext().getSystemService("audio") as AudioManager?
        if (audioManager == null) {
            UiLog.error(TAG, "updateAudioManagerMode", "audioManager not available")
            return
        }
        if (audioManager.mode == mode) {
            UiLog.debug("CallsManagerImpl", "updateAudioManagerMode", "Audio mode already set to " + mode)
            return
        }
        UiLog.debug("CallsManagerImpl", "updateAudioManagerMode", "Set audio mode to " + mode)
        // Mode 3 (AudioManager.MODE_IN_COMMUNICATION) is applied only when the device's memory
        // policy supports it; otherwise the call returns without changing the mode.
        if (mode == 3 && !(DeviceSupportManager.getInstance() as DeviceSupportManagerImpl)
                .memoryPolicy.supportsModeInCommunication) {
            return
        }
        UiLog.debug(TAG, "updateAudioManagerMode", "update audio mode to: " + mode)
        audioManager.mode = mode
    }

    override fun answerCall(callType: CallDefinitions.AnswerCallType) {
        // No calls means nothing to answer; a single call is answered directly.
        if (calls.size == 0) {
            UiLog.warn(TAG, "answerCall", "There's no active call. Unable to answer")
            return
        }

        if (calls.size == 1) {
            handleAnswerCall(calls.get(0), callType)
            return
        }

        // With two or more calls, index 0 (where onCallStarted puts the newest call) is answered
        // and index 1 is the other live call. Only the first two entries are considered.
        val activeCall = calls[1]
        val onHoldCall = calls[0]
        // The other call does not need holding when the pair is compatible or the other call is
        // mergeable or outgoing, so the answer goes ahead directly.
        if (CallUtils.isCompatiblePair(activeCall, onHoldCall)
            || activeCall.isMergeable
            || activeCall.isOutgoing) {
            handleAnswerCall(onHoldCall, callType)
        } else {
            // Put the other call on hold first; the answer is resumed once the hold completes.
            UiLog.debug(TAG, "handleAnswerCallMultiCall", ToStringUtils.describeWmcCall(activeCall))

            val data = Bundle()
            // The answer id and type go into a type-0 operation with trigger 5 on the other call,
            // so the answer runs once that call's hold is confirmed.
            data.putSerializable("sg.caltevia.tpg4gvoiceANSWER_CALL_ID", onHoldCall.callId)
            data.putString("sg.caltevia.tpg4gvoiceANSWER_CALL_TYPE", callType.name)
            startInternalOperation(
                activeCall.callId,  // call which triggers the hold
                0,
                5,
                data)
            getHandlerForTech(activeCall.state).hold(activeCall)
        }
    }

    override fun getActiveCall(): CallBase? {
        // Returns the call last removed by onCallEnded, not an entry of the live list.
        return lastEndedCall
    }

    override fun unholdCall(peer: Peer) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "unholdCall", "There's no active call with peer " + peer + ". Unable to unhold")
            return
        }

        getHandlerForTech(existingCall.state).unhold(existingCall)
    }

    override fun removeCallStateListener(listener: CallStateListener) {
        if (actionListeners.contains(listener)) {
            actionListeners.remove(listener)
        } else {
            UiLog.warn(TAG, "unsubscribeCallActionEvents",
                "Listener " + listener + " is not registered. Unable to unsubscribe call action " +
                        "events")
        }
    }

    override fun setMicrophone(peer: Peer, mute: Boolean) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "setMicrophone",
                "There's no active call with peer " + peer + ". Unable to " + (if (mute) "mute" else "unmute"))
            return
        }

        val handler = getHandlerForTech(existingCall.state)
        handler.setMicrophone(existingCall, mute)
    }

    override fun allowMoreWaitingCalls(): Boolean {
        // Gives false before the com lib is initialized, and false when call waiting is off and
        // any call exists.
        UiLog.debug(TAG,
            "allowMoreWaitingCalls",
            StringBuilder("WmcCall count=").append(calls.size).toString())

        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            return false
        }

        val waitingEnable = (SettingsManager.getInstance() as SettingsManagerImpl).getCurrentValue(
            SettingKey.CALL_WAITING_VALUE)
        if (!waitingEnable && calls.size > 0) {
            return false
        }
        // The limit defaults to 2 and is read from configuration only when the cache holds a full
        // configuration. A missing key keeps the default. For example, a limit of 2 with one call
        // returns true, and with two calls returns false.
        val useConfiguredLimit = ConfigurationCache.INSTANCE.hasFullConfig
        var maxLiveCalls = 2
        if (useConfiguredLimit) {
            val configuration = ConfigurationCache.INSTANCE.configuration
            if (configuration != null) {
                try {
                    maxLiveCalls = configuration.getInt("/wcl/call/maxsimultaneous")
                } catch (notFound: Configuration.ConfigNotFound) {
                    // key not found, keep the default
                }
            }
        }
        // A configured limit of 0 blocks every new call, even with no calls live.
        return maxLiveCalls != 0 && calls.size < maxLiveCalls
    }

    override fun onCallAdded(
        fromConference: Peer,
        transferredCall: CallBase,
        i: Boolean
    ) {
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyCallTransferred")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        // The conference peer, the call and the flag go to listeners through CallOperationRunnable
        // on the notification strand.
        builder.setRunnable(CallOperationRunnable(this, fromConference, transferredCall, i))
        ThreadManager.execute2(builder.build())
    }

    override fun onCallEstablished(call: CallBase) {
        UiLog.debug(TAG, "onCallEstablished", ToStringUtils.describeWmcCall(call))

        // reset loudspeaker status
        if (call.role == 1 && calls.size == 1) {
            val theState = call.state
            val cameraOn = call.isVideo
            val loudSpeakerHandler = CallRegistry.findHandler(theState)
            CallRegistry.reset()
            loudSpeakerHandler.acceptCall(cameraOn, CallRegistry::notifyLoudSpeakerStateChanged)
        } // else assume is already in a call.

        // The audio mode follows the established call even when it is not at index 0.
        updateAudioModeForCall(call)
        notifyCallEstablished(call)
        UiHelper.findCallHandler(call).launchOngoingCallUi(call)
        UiHelper.dismissCallNotification(call)
    }

    /**
     * Duplicate registrations are refused with a warning.
     */
    override fun addCallEventListener(listener: CallOperationListener) {
        if (operationListeners.contains(listener)) {
            UiLog.warn(TAG, "subscribeCallOperationEvents",
                "Listener " + listener + " already registered. Unable to subscribe for call " +
                        "operation events")
        } else {
            operationListeners.add(listener)
        }
    }

    override fun endParticipantCall(peer: Peer) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "endCall", "There's no active call with peer " + peer + ". Unable to end")
            return
        }

        // Ends the first call matching the peer through its own handler.
        val handler = getHandlerForTech(existingCall.state)
        handler.endCall(existingCall)
    }

    override fun cancelModifyCallType(peer: Peer) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "cancelModifyCallType",
                "There's no active call with peer " + peer + ". Unable to cancel modify call type")
            return
        }

        val handler: CallTechHandler = getHandlerForTech(existingCall.state)
        handler.cancelModifyCallType(existingCall)
    }

    /**
     * Acts on the current call through the handler's rejectCall; an empty list only logs a
     * warning.
     */
    override fun dropCall() {
        if (calls.size == 0) {
            UiLog.warn(TAG, "rejectCall", "There's no active call. Unable to reject")
            return
        }

        val call = calls[0]
        getHandlerForTech(call.state).rejectCall(call)
    }

    override fun onCallResumed(resumedCall: CallBase, success: Boolean) {
        // A successful resume discards a pending type-2 operation for the call without running it.
        // Other pending types stay.
        if (success) {
            val callId = resumedCall.callId
            if (internalOperations.containsKey(callId)
                && internalOperations[callId]!!.type == 2) {
                internalOperations.remove(callId)
            }
        }

        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyActionCancelModifyCallType")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        builder.setRunnable(ModifyTypeRunnable(this, resumedCall, success, 2))
        ThreadManager.execute2(builder.build())
    }

    override fun modifyCall(peer: Peer, callType: CallDefinitions.ModifyCallType) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "modifyCallType",
                "There's no active call with peer " + peer + ". Unable to modify call type")
            return
        }
        val handler: CallTechHandler = getHandlerForTech(existingCall.state)
        handler.modifyCallType(existingCall, callType)
    }

    override fun mergeCalls(
        aggregator: String,
        requests: Set<String>,
        subject: String?,
        callerId: String
    ) {
        // Looks the aggregator up by call id; an unknown id ends the request after a debug log.
        val primaryCall = findCallById(aggregator)
        if (primaryCall == null) {
            UiLog.debug("CallsManagerImpl", "mergeCalls", "There's no active call with peer " + aggregator + ". Unable to merge calls")
            return
        }

        // Only an aggregator that is none of connected, terminal, mergeable or outgoing needs a
        // preparation step. Every other aggregator merges at once through handleMergeCalls.
        if (!primaryCall.isConnected
            && !primaryCall.isTerminal
            && !primaryCall.isMergeable
            && !primaryCall.isOutgoing) {
            // Copied into a HashSet so it can go into the bundle with putSerializable.
            val existingCallIds: HashSet<String> = HashSet<String>(requests)

            // Setup the aux data for inline resume
            val data = Bundle()
            data.putSerializable("sg.caltevia.tpg4gvoiceMERGE_CALLS_CALL_IDS", existingCallIds)
            data.putString("sg.caltevia.tpg4gvoiceMERGE_CALLS_SUBJECT", subject)
            data.putString("sg.caltevia.tpg4gvoiceMERGE_CALLS_START_POINT", callerId)

            // a video call among the calls is switched to voice first, otherwise the call is held
            var toHoldCall: CallBase? = null
            // The aggregator is preferred when it is holdable; otherwise the first holdable call
            // among the requested ids, in the set's iteration order, is chosen. Ids with no call
            // are skipped.
            if (primaryCall.isHoldable) {
                toHoldCall = primaryCall
            } else {
                for (existingCallId in requests) {
                    val call: CallBase? = findCallById(existingCallId)
                    if ((call != null) && call.isHoldable) {
                        toHoldCall = call
                        break
                    }
                }
            }

            // With no holdable call, the aggregator is held as a type-0 operation with trigger 0.
            // With one, that call is asked to switch to voice as a type-2 operation with trigger 1
            // that also carries the aggregator id.
            if (toHoldCall == null) {
                startInternalOperation(primaryCall.callId, 0, 0, data)
                getHandlerForTech(primaryCall.state).hold(primaryCall)
            } else {
                data.putSerializable("sg.caltevia.tpg4gvoiceMERGE_CALLS_CALL_ID", primaryCall.callId)
                startInternalOperation(toHoldCall.callId, 2, 1, data)
                getHandlerForTech(toHoldCall.state).modifyCallType(toHoldCall,
                    CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VOICE)
            }
        } else {
            handleMergeCalls(primaryCall, requests, subject, callerId)
        }
    }

    override fun onCallConnected(call: CallBase, currentState: Boolean, firstTime: Boolean) {
        // currentState true resumes type-0 (hold) operations and false resumes type-1 (unhold)
        // ones. firstTime becomes their success flag.
        var operationType = 0
        if (!currentState) {
            operationType = 1
        }
        resumeInternalOperation(call.callId, operationType, firstTime)

        val builder = WmcTask.Builder("CallsManagerImpl.notifyActionHoldChanged")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl.notify"))
        builder.setRunnable(CallFlagRunnable(this, call, currentState, firstTime, 1))
        ThreadManager.execute2(builder.build())
    }

    override fun hasCallFlag(call: CallBase, callFlag: Int): Boolean {
        // Gives false before the com lib is initialized instead of asking any handler.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            return false
        }
        return getHandlerForTech(call.state).hasCallFlag(callFlag)
    }

    override fun shouldShowCallStatus(call: CallBase): Boolean {
        // Only IP calls (CallListItem) carry a call quality; the other handlers report no status.
        return call is CallListItem
    }

    override fun shouldShowCallScreen(call: CallBase): Boolean {
        // The call screen shows a single peer; conferences go to the video call screen, which
        // lists the participants. (The call models' isConference tells a live call, not a conference.)
        return call !is ConferenceCall && call !is WmcNativeConferenceCall
    }

    override fun getCallList(): MutableList<CallBase> {
        // Returns a new LinkedList copy in the same order, index 0 first, so changes by the caller
        // never reach the stored list.
        return LinkedList<CallBase>(calls)
    }

    override fun transferParticipant(peer: Peer) {
        val existingCall = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "toggleHideVideo", "There's no active call with peer " + peer + ". Unable to toggleHideVideo")
            return
        }

        // Uses the matching call's URI and a PipInsetsCallback, posted as a priority-10 task with
        // no strand.
        val uri = existingCall.uri
        val toggleHideVideo = PipInsetsCallback(this, existingCall)

        val builder = WmcTask.Builder("WmcVideoDeviceFactory.toggleHideVideoCapture")
        builder.priority = 10
        builder.setRunnable(TaskRunnable8(uri, toggleHideVideo))
        ThreadManager.execute2(builder.build())
    }

    override fun onCallDisconnected(call: CallBase, currentState: Boolean, firstTime: Boolean) {
        val builder = WmcTask.Builder("CallsManagerImpl.notifyActionMuteChanged")
        // CallFlagRunnable code 0 carries the current state and the firstTime flag to listeners.
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl.notify"))
        builder.setRunnable(
            CallFlagRunnable(
                this,
                call,
                currentState,
                firstTime,
                0
            )
        )
        ThreadManager.execute2(builder.build())
    }

    override fun countCallsWith(
        result: Int,
        tmpParams: StartCallParams
    ): Int {
        val handler: CallTechHandler = getHandlerForTech(tmpParams.tech)
        // Apply handler-specific checks
        val subResult: Int = handler.checkCanResumeStartCall(result, tmpParams)
        UiLog.debug(
            "CallsManagerImpl",
            "resumeStartCall",
            "callStartResult=" + result + " newCallStartResult=" + subResult
        )
        if (subResult != 0) {
            UiLog.warn(
                "CallsManagerImpl",
                "resumeStartCall",
                "Unable to make call to " + tmpParams
            )
            return subResult
        }
        startCallOnHandler(handler, tmpParams)
        return 0
    }

    override fun supportsTransfer(call: CallBase): Boolean {
        return getHandlerForTech(call.state).supportsTransfer()
    }

    override fun onModifyCallFinish(
        call: CallBase,
        callType: CallDefinitions.CallType,
        reason: CallDefinitions.ModifyCallTypeStateReason
    ) {
        // Incoming and outgoing reasons return without notifying. Cancelled, failed and rejected
        // results skip the loudspeaker step but still dismiss and notify. Unknown reasons only log
        // a warning.
        when (reason) {
            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_INCOMING,
            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_OUTGOING -> return
            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_CANCELLED,
            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_FAILURE,
            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_REJECTED -> {}
            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS -> {
                // On success the loudspeaker handler for the call's state upgrades for a video
                // type and downgrades otherwise.
                if (CallUtils.isVideoCallType(callType)) {
                    CallRegistry.findHandler(call.state)
                        .upgradeCall(CallRegistry::notifyLoudSpeakerStateChanged)
                } else {
                    CallRegistry.findHandler(call.state)
                        .downgradeCall(CallRegistry::notifyLoudSpeakerStateChanged)
                }
            }
            else -> {
                UiLog.warn(TAG, "onModifyCallFinish",
                    "Unexpected modifyCallStateTerminated | ModifyCallTypeStateReason=" + reason)
                return
            }
        }
        // The type-4 notification is dismissed before listeners hear the final result through
        // ModifyCallFinishRunnable.
        NotificationHelper.getController().dismissTypeNotification(4)
        val builder = WmcTask.Builder("CallsManagerImpl" + ".notifyModifyCallTypeFinish")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("CallsManagerImpl" + ".notify"))
        builder.setRunnable(ModifyCallFinishRunnable(this, call, callType, reason))
        ThreadManager.execute2(WmcTask(builder))
    }

    override fun muteRingtone(peer: Peer) {
        val existingCall: CallBase? = findCallByPeer(peer)
        if (existingCall == null) {
            UiLog.warn(TAG, "muteRingtone",
                "There's no active call with peer " + peer + ". Unable to mute ringtone")
            return
        }
        val handler: CallTechHandler = getHandlerForTech(existingCall.state)
        // Delegates to the handler of the first call matching the peer.
        handler.muteRingtone(existingCall)
    }

    override fun supportsCallTypeChange(call: CallBase, callType: CallDefinitions.CallType): Boolean {
        // Always false, whatever the call or type.
        return false
    }

    override fun onCallSwapped(
        currentCall: CallBase,
        oldCall: CallBase,
        p2: Int,
        p3: Boolean
    ) {
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class UpdateType

    companion object {
        private const val TAG = "CallsManagerImpl"
    }
}
