/*
 * Acts as the platform in-call service. It takes call lifecycle and audio callbacks from Telecom,
 * mirrors each call into InCallApi's shared call list as NativeInCall records, and notifies that
 * object's listeners under its locks. onBind registers this service as InCallApi.callHandler and
 * onUnbind clears it. onCallAdded relies on that handler to go on to onPhoneAccountDefined once a
 * call has a phone account. onPhoneAccountDefined works out a bit-flag intercept state for
 * outgoing calls, then either passes the call to the base service's default handling, offers it to
 * interceptors, or disconnects it and hands a replacement record to the intercept flow.
 */
package sg.caltevia.tpg4gvoice.calls.dialer

import unnamed.UiLog

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.telecom.Call
import android.telecom.CallAudioState
import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.PhoneNumberHelper
import com.dortatra.wcl.URI
import com.dortatra.wcl.call.dialler.NativeInCallService
import com.dortatra.wcl.sdk.platform.PlatformService
import java.util.Objects
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.vowifi.VoWifiManager
import unnamed.Bits
import unnamed.BlackListManagerImpl
import unnamed.BooleanPreferences
import unnamed.CallHandler
import unnamed.NativeInCall
import unnamed.PeerUtils
import unnamed.CollectionUtils2
import unnamed.CallbackRouter2
import unnamed.FeatureFlags
import unnamed.InCallApi
import unnamed.InCallUtils
import unnamed.LogFormatter
import unnamed.InCallInterceptor
import unnamed.NativeInConferenceCall
import unnamed.CallUtils
import unnamed.PermissionUtils
import unnamed.BackPressedAction
import unnamed.NativeInCall2
import unnamed.WmcTask
import unnamed.SettingKey
import unnamed.SettingsOverrides
import unnamed.ShowDialogAction
import unnamed.SimCardUtils
import unnamed.StringUtil2
import unnamed.StringUtils2
import unnamed.ObfuscatedCacheKey
import unnamed.ThreadManager
import unnamed.UriLogger
import unnamed.launchExclusiveTask

/**
 * The annotation only tells lint that these platform calls are accepted at API level M; it adds no
 * runtime version check.
 */
@TargetApi(Build.VERSION_CODES.M)
class InCallService : NativeInCallService(), CallHandler {
    /**
     * Calling CallsManager here creates its singleton before any call callback arrives; the
     * returned instance is discarded.
     */
    init {
        UiLog.debug("InCallService", "InCallService", "Initializing InCallService")
        UiLog.debug("InCallAPI", "init", "Initializing InCallAPI")
        CallsManager.getInstance() // initialize CallsManager
    }

    /**
     * A null audio state, when no call audio exists yet, is reported as not muted.
     */
    override fun isCallMuted(): Boolean {
            val callAudioState = callAudioState
            val muted = callAudioState != null && callAudioState.isMuted
            UiLog.debug("InCallService", "isCallMuted", "isMuted=" + muted)
            return muted
        }
    /**
     * Only the speaker route counts: Bluetooth, wired headset and earpiece routes all return
     * false, as does a missing audio state.
     */
    override fun isSpeakerOn(): Boolean {
            val callAudioState = callAudioState
            val isSpeakerOn = (callAudioState != null
                    && callAudioState.route == CallAudioState.ROUTE_SPEAKER)
            UiLog.debug("InCallService", "isSpeakerOn", "isSpeakerOn=" + isSpeakerOn)
            return isSpeakerOn
        }

    /**
     * Returns true when the callback has already been answered here, and false only when a route
     * change was requested, in which case this method sends no answer.
     */
    override fun setSpeakerOn(on: Boolean, callback: CallbackRouter2): Boolean {
        val callAudioState = callAudioState
        // Without a current state no route can be checked, so the caller is told the speaker is
        // off.
        if (callAudioState == null) {
            UiLog.warn("InCallService", "setSpeakerOn", "unable to get the current state")
            callback.forwardSpeakerState(false)
            return true
        }

        // Without the speaker, route to a connected headset before falling back to the earpiece
        var audioRoute: Int? = if (on) CallAudioState.ROUTE_SPEAKER else null
        if (audioRoute == null) {
            if (DeviceUtils.isBluetoothHeadsetConnected()) {
                audioRoute = CallAudioState.ROUTE_BLUETOOTH
            } else if (DeviceUtils.isWiredHeadsetConnected()) {
                audioRoute = CallAudioState.ROUTE_WIRED_HEADSET
            } else {
                audioRoute = CallAudioState.ROUTE_EARPIECE
            }
        }
        // Every branch above assigned a route, so the assertion cannot throw; it only narrows the
        // type to Int.
        audioRoute = audioRoute!!

        UiLog.debug("InCallService", "setSpeakerOn", "from=$callAudioState- to=$audioRoute")
        // Telecom routes are bit flags, so ANDing with the supported mask tests support. For
        // example, a mask of earpiece|speaker (1|8 = 9) with a Bluetooth request (2) gives 0, and
        // the caller just gets the current speaker state back.
        if ((callAudioState.supportedRouteMask and audioRoute) == 0) {
            UiLog.error("InCallService", "setSpeakerOn", "requested change is not supported")
            callback.forwardSpeakerState(
                    callAudioState.route == CallAudioState.ROUTE_SPEAKER)
            return true
        }
        // An equal route means there is nothing to change, but the callback still gets an answer
        // so a waiting caller is not left pending.
        if (audioRoute == callAudioState.route) {
            UiLog.debug("InCallService", "setSpeakerOn", "the speaker is already on the requested state")
            callback.forwardSpeakerState(
                    callAudioState.route == CallAudioState.ROUTE_SPEAKER)
            return true
        }

        UiLog.debug("InCallService", "setSpeakerOn", "set to $audioRoute")
        // The answer for this path comes later, when onCallAudioStateChanged forwards the new
        // route to InCallApi.callbackRouter if one is set.
        setAudioRoute(audioRoute)
        return false
    }

    /**
     * Delegates to the base service's URI lookup; the result may be null and is logged either way.
     */
    override fun getCallURI(call: Call): URI? {
        return getURIForCall(call).also {
            UiLog.debug("InCallService", "getCallURI", "call=$call has uri=$it")
        }
    }

    /**
     * Runs once a call has a phone account. It builds an intercept state from a chain of
     * early-exit checks, and a result of 0 sends the call on to the base service's default
     * handling.
     */
    override fun onPhoneAccountDefined(nativeCall: NativeInCall2) {
        UiLog.debug("InCallService", "onPhoneAccountDefined", "call=$nativeCall")

        // Bit flags: 1 = intercept, 8 = unknown SIM slot, 4 = ask before intercepting
        val shouldInterceptState = run {
            UiLog.debug("InCallIntercept", "getInterceptCallState", "call=$nativeCall")
            // Incoming calls, conference records and calls in state 3 (logged as ringing) all
            // yield 0 here.
            if (nativeCall.isIncoming) {
                UiLog.debug("InCallIntercept", "getInterceptCallState", "call is incoming")
                return@run 0
            }
            if (nativeCall is NativeInConferenceCall) {
                UiLog.debug("InCallIntercept", "getInterceptCallState", "call is conference")
                return@run 0
            }
            if (nativeCall.callState == 3) {
                UiLog.debug("InCallIntercept", "getInterceptCallState", "call is on ringing state")
                return@run 0
            }
            // If this preference reads false, the override is set to true and this call is not
            // intercepted; the default of true lets the checks continue.
            if (!BooleanPreferences.getBooleanPreference(true, "preferences_calls_cs_dont_intercept_next", true)) {
                UiLog.debug("InCallIntercept", "getInterceptCallState", "call should not intercept")
                SettingsOverrides.setDontInterceptNextCall(true)
                return@run 0
            }

            // A usable number needs a non-empty original value that is neither an emergency number
            // nor a USSD code; anything else stops here.
            val peer = nativeCall.state
            val hasValidPhoneNumber = if (!TextUtils.isEmpty(peer.original)) {
                val number = peer.original
                if (!CallUtils.isEmergencyNumber(COMLibApp.getContext(), number)
                        && !PhoneNumberHelper.isUSSD(number)) {
                    true
                } else {
                    UiLog.warn("InCallIntercept", "hasValidPhoneNumber",
                            "No handle for this call, emergency or ussd")
                    false
                }
            } else {
                false
            }
            if (!hasValidPhoneNumber) {
                UiLog.debug("InCallIntercept", "getInterceptCallState", "call has invalid number")
                return@run 0
            }

            // VoIP needs a non-zero rcsIpVoiceCallAuth plus the intercept flag. With the
            // capability check skipped that is enough; otherwise the peer's cached entry must
            // exist and be complete, or be sent with RCS VoIP allowed.
            val hasVoipCapabilities = if (ConfigurationCache.INSTANCE.rcsIpVoiceCallAuth != 0 && FeatureFlags.isCallInterceptEnabled()) {
                if (!FeatureFlags.isCapabilityCheckSkipped()) {
                    val uri = PeerUtils.toUri(nativeCall.state)
                    if (uri == null) {
                        false
                    } else {
                        UiLog.debug("InCallIntercept", "hasVoipCapabilities",
                                "check capabilities for uri=$uri")
                        val capabilities = CapabilitiesManager.getInstance().getEntry(uri)
                        if (capabilities == null) {
                            UriLogger.log("No capabilities for uri=", uri, "InCallIntercept", "hasVoipCapabilities")
                            false
                        } else {
                            UiLog.debug("InCallIntercept", "hasVoipCapabilities",
                                    LogFormatter.format("isRcs=", capabilities.isSent(),
                                            "hasVOIPCall=", capabilities.isComplete()))
                            capabilities.isComplete() || (capabilities.isSent() && FeatureFlags.isRcsVoipAllowed())
                        }
                    }
                } else {
                    true
                }
            } else {
                false
            }
            if (!hasVoipCapabilities) {
                UiLog.debug("InCallIntercept", "getInterceptCallState",
                        "VoIP is not available to the peer. Cannot upgrade to VoIP call.")
                return@run 0
            }

            UiLog.debug("CSCallInterceptUtils", "isUsingValidNetwork", "current network requirements: 0")
            // Each network branch tests the logged requirement mask of 0 against a bit for that
            // network type. ipNetworkType 2 (logged as Wi-Fi) uses bit 1, and cellular types 1–2,
            // 3–4 and 5 use bits 2, 4 and 8. Type 0 and unlisted types yield false.
            val usingValidNetwork = if (PlatformService.getInstance().network().ipNetworkType == 2) {
                if (Bits.intersects(0L, 1L)) {
                    UiLog.debug("CSCallInterceptUtils", "isUsingValidNetwork", "Using Wifi")
                    true
                } else {
                    if (Bits.intersects(0L, 16L)) {
                        Objects.requireNonNull(VoWifiManager.getInstance())
                    }
                    false
                }
            } else {
                val cellularNetworkType = PlatformService.getInstance().network().cellularNetworkType
                UiLog.debug("CSCallInterceptUtils", "isUsingValidNetwork", "current network type: " + cellularNetworkType)
                when (cellularNetworkType) {
                    0 -> false
                    1, 2 -> Bits.intersects(0L, 2L)
                    3, 4 -> Bits.intersects(0L, 4L)
                    5 -> Bits.intersects(0L, 8L)
                    else -> false
                }
            }
            // Even on a valid network, a connected headset or an unregistered ControlManagerImpl
            // stops interception.
            val interceptAvailable = if (!usingValidNetwork) {
                UiLog.debug("CSCallInterceptUtils", "isCallInterceptAvailable",
                        "User is using an invalid network type")
                false
            } else if (DeviceUtils.isHeadsetConnected()) {
                UiLog.debug("CSCallInterceptUtils", "isCallInterceptAvailable", "Device is connected to an headset")
                false
            } else if ((ControlManager.getInstance() as ControlManagerImpl).isRegistered()) {
                true
            } else {
                UiLog.debug("CSCallInterceptUtils", "isCallInterceptAvailable",
                        "User is not registered. Cannot upgrade to VoIP call.")
                false
            }
            if (!interceptAvailable) {
                UiLog.debug("InCallIntercept", "getInterceptCallState", "Call intercept is not available")
                return@run 0
            }

            // Overlay permission is read once here and reused both for the unknown-slot case and
            // for the ask-first mode below.
            val canDrawOverlays = PermissionUtils.canDrawOverlays()
            val context = COMLibApp.getContext()
            // A stored slot of -1 is kept as is; any other stored value is replaced by the slot
            // InCallUtils resolves for the call.
            val slotId = nativeCall.slotId.takeIf { it == -1 }
                    ?: InCallUtils.getSlotId(context, nativeCall.call)
            var state: Int
            // An unknown slot needs overlay permission and then gives state 9 (intercept plus
            // unknown-slot flags, 1|8); without the permission the user gets a notification and
            // the call is not intercepted.
            if (slotId == -1) {
                UiLog.debug("InCallIntercept", "getInterceptCallState",
                        "not info about sim slot could be retrieved")
                if (!canDrawOverlays) {
                    UiLog.debug("InCallIntercept", "getInterceptCallState",
                            "Missing overlay permissions. Call won't be intercepted.")
                    PermissionUtils.showDrawOverPermissionNotification(COMLibApp.getContext())
                    return@run 0
                }
                state = 9
            } else {
                // With a known slot, a single ready SIM always passes. With several ready SIMs,
                // the slot must match the active SIM slot, and a null active slot fails.
                val madeFromActiveSlot = if (!SimCardUtils.hasMultipleReadySims()) {
                    true
                } else {
                    val activeSIMSlotInfo = COMLibApp.comLibInstance().apis().simManager()
                            .activeSIMSlotInfo
                    UiLog.debug("InCallIntercept", "isCallMadeFromActiveSimSlot",
                            "call slot=$slotId, active slot=$activeSIMSlotInfo")
                    activeSIMSlotInfo != null && activeSIMSlotInfo.slotId == slotId
                }
                if (!madeFromActiveSlot) {
                    UiLog.debug("InCallIntercept", "getInterceptCallState",
                            "not made from the active sim slot")
                    return@run 0
                }
                state = 1
            }

            // Voice calls need the microphone permission; video calls need both microphone and
            // camera.
            if (!nativeCall.isVideo) {
                if (!PermissionUtils.hasPermissions("android.permission.RECORD_AUDIO")) {
                    UiLog.debug("InCallIntercept", "getInterceptCallState", "Missing audio permission.")
                    return@run 0
                }
            } else if (!PermissionUtils.hasPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA")) {
                UiLog.debug("InCallIntercept", "getInterceptCallState",
                        "Missing audio or/and camera permission.")
                return@run 0
            }

            // A null URI skips the blacklist check instead of blocking interception.
            val uri = PeerUtils.toUri(nativeCall.state)
            if (uri != null && (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
                UiLog.debug("InCallIntercept", "getInterceptCallState",
                        "Number is blocked so there is no possible to intersect the call")
                return@run 0
            }

            // DEFAULT_CALL_APP picks the mode. 0 adds the ask flag when overlays are allowed
            // (state 1 becomes 5, state 9 becomes 13), 1 keeps the state, 2 turns interception
            // off, and any other value also keeps the state.
            val interceptMode = (SettingsManager.getInstance() as SettingsManagerImpl)
                    .getCurrentValue(SettingKey.DEFAULT_CALL_APP)
            when (interceptMode) {
                0 -> {
                    UiLog.debug("InCallIntercept", "getInterceptCallState",
                            "Going to disconnect call. Should we intercept this call")
                    if (canDrawOverlays) {
                        state = state or 4
                        state
                    } else {
                        UiLog.debug("InCallIntercept", "getInterceptCallState",
                                "Missing overlay permissions. Call won't be intercepted.")
                        PermissionUtils.showDrawOverPermissionNotification(COMLibApp.getContext())
                        0
                    }
                }
                1 -> {
                    UiLog.debug("InCallIntercept", "getInterceptCallState",
                            "Going to disconnect call. Call will be intercepted")
                    state
                }
                2 -> {
                    UiLog.debug("InCallIntercept", "getInterceptCallState", "Call won't be intercepted")
                    0
                }
                else -> state
            }
        }
        UiLog.debug("InCallService", "onPhoneAccountDefined", "intercept call state=" + shouldInterceptState)

        // Only state 1 (known slot, no ask flag) takes the direct path; any other non-zero value,
        // such as 5, 9 or 13, goes through the pending-intercept flow.
        when (shouldInterceptState) {
            // This calls the base class's onCallAdded, not the override in this class, so the call
            // is not put through the mirroring logic a second time.
            0 -> super.onCallAdded(nativeCall.call)
            1 -> {
                UiLog.debug("InCallService", "handleDirectInterceptCall", "nativeCall=$nativeCall")
                var wasIntercepted = false

                UiLog.debug("InCallIntercept", "interceptCall",
                        "nativeCall=$nativeCall")
                // Conference records already returned 0 above, and this cast takes the remaining
                // record to be a NativeInCall.
                val call = nativeCall as NativeInCall
                synchronized(InCallInterceptor.lock) {
                    UiLog.debug("InCallIntercept", "notifyOnInterceptCall.synchronized",
                            "Sending OnCallIntercept...")
                    // Interceptors are asked in list order under the lock; the first to accept
                    // stops the loop, so later ones never see the call.
                    for (iter in InCallInterceptor.pendingIntercepts) {
                        if (iter.onCallIntercept(call)) {
                            wasIntercepted = true
                            break
                        }
                    }
                }
                // The disconnect happens after the lock is released; if no interceptor accepted,
                // the call falls back to the base handling.
                if (wasIntercepted) {
                    InCallInterceptor.disconnectInterceptedCall(this, nativeCall)
                }
                UiLog.debug("InCallIntercept", "interceptCall", "call wasIntercepted=" + wasIntercepted)
                if (!wasIntercepted) {
                    super.onCallAdded(nativeCall.call)
                }
            }
            else -> {
                UiLog.debug("InCallIntercept", "handleInterceptCall",
                        "intercept=$shouldInterceptState")
                // The replacement record has a fixed id, is marked outgoing with state 2, and
                // keeps the slot, mute flag, media status, timestamp and URI of the original.
                val callId = "InterceptCallId"
                val callState = NativeInCall(callId, nativeCall.call,
                        nativeCall.slotId, false,
                        nativeCall.isMuted, 2,
                        nativeCall.mediaStatus, nativeCall.timestamp,
                        nativeCall.uri)
                // Every listener gets the replacement record, and the original call is then
                // disconnected whatever the listeners do.
                synchronized(InCallInterceptor.lock) {
                    UiLog.debug("InCallIntercept", "notifyOnPendingInterceptCall.synchronized",
                            "Sending OnCallPendingIntercept...")
                    for (listener in InCallInterceptor.pendingIntercepts) {
                        listener.onCallPendingIntercept(callState)
                    }
                }
                InCallInterceptor.disconnectInterceptedCall(this, nativeCall)

                // With the ask flag (4) set, as in state 5 or 13, a dialog runs as an exclusive
                // task. Otherwise, as with state 9 in mode 1, the dialog result handler runs at
                // once with the same state.
                if(Bits.intersects(shouldInterceptState.toLong(), 4L)) {
                    launchExclusiveTask("InCallIntercept.showDefaultCallAppDialog",
                            ShowDialogAction(this, callState, shouldInterceptState))
                } else {
                    InCallInterceptor.handleDefaultCallDialogResult(this, callState, shouldInterceptState)
                }
            }
        }
    }

    /**
     * Changes only the Telecom mute state; InCallApi's call record is updated later, when
     * onCallAudioStateChanged reports the new state.
     */
    override fun setCallMuted(isMuted: Boolean) {
        UiLog.debug("InCallService", "setCallMuted", "set to state=$isMuted")
        setMuted(isMuted)
    }

    /**
     * Registering as callHandler here lets onCallAdded send calls that have a phone account on to
     * onPhoneAccountDefined while the service is bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        UiLog.debug("InCallService", "onBind", "")
        InCallApi.callHandler = this
        return super.onBind(intent)
    }

    /**
     * Conferences go to the base service first and are only processed further when at least two
     * children have a non-empty number. Other calls are checked for duplicates by number, mirrored
     * into InCallApi.calls and announced to listeners.
     */
    override fun onCallAdded(call: Call) {
        UiLog.debug("InCallService", "onCallAdded", "call=$call")

        if (InCallUtils.isConference(call)) {
            super.onCallAdded(call)
            UiLog.debug("InCallAPI", "onConferenceAdded", "call=$call")
            call.registerCallback(InCallApi.callCallback)
            val children = call.children
            val participants = ArrayList<String>()
            if (!CollectionUtils2.isEmptyCollection(children)) {
                for (child in children) {
                    val callNumber = InCallUtils.getCallNumber(child)
                    if (!TextUtils.isEmpty(callNumber)) {
                        participants.add(callNumber)
                    }
                }
            }
            // A conference with fewer than two numbered children keeps its callback but is not
            // passed to processNewConference.
            if (participants.size < 2) {
                UiLog.warn("InCallAPI", "onConferenceAdded", "there are less than 2 participants")
            } else {
                InCallApi.processNewConference(call)
            }
        } else {
            UiLog.debug("InCallAPI", "onCallAdded", "call=$call")
            val callNumber = InCallUtils.getCallNumber(call)
            // The duplicate search runs under callLock and compares with areSamePhoneNumber rather
            // than string equality; calls without a number skip it.
            val existingCall: NativeInCall2? = if (!TextUtils.isEmpty(callNumber)) {
                synchronized(InCallApi.callLock) {
                    InCallApi.calls.firstOrNull { unnamed.areSamePhoneNumber(callNumber, it.phoneNumber) }
                }
            } else {
                null
            }
            var hasPhoneAccount = true
            if (existingCall != null) {
                UiLog.warn("InCallAPI", "onCallAdded", "already on call with that number")
                val existingState = existingCall.callState
                // If the existing call is in state 0, 1, 2, 4, 6 or 7, it is disconnected and the
                // new call carries on. Otherwise the new call is dropped: rejected without a
                // message when its converted state is 3, and disconnected in any other case.
                if (!(existingState == 0 || existingState == 1 || existingState == 2
                                || existingState == 4 || existingState == 6 || existingState == 7)) {
                    UiLog.warn("InCallAPI", "onCallAdded", "disconnect new call")
                    if (InCallUtils.convertCallState(InCallUtils.getDetailedCallState(call), 7) == 3) {
                        call.reject(false, null)
                        return
                    }
                    call.disconnect()
                    return
                }
                UiLog.warn("InCallAPI", "onCallAdded", "disconnect existent call")
                existingCall.call.disconnect()
            }
            call.registerCallback(InCallApi.callCallback)
            // Only first states 1, 2, 8 and 9 are accepted. State 2 marks an incoming call and
            // state 8 a call without a phone account; any other state is logged as an exception
            // and the call gets no record.
            val state = InCallUtils.getDetailedCallState(call)
            val isIncoming: Boolean
            when (state) {
                1 -> isIncoming = false
                2 -> {
                    isIncoming = true
                    hasPhoneAccount = true
                }
                8 -> {
                    hasPhoneAccount = false
                    isIncoming = false
                }
                9 -> isIncoming = false
                else -> {
                    UiLog.logException(RuntimeException(
                            StringUtils2.concat("unexpected first state for call. state=[", state, "]")))
                    return
                }
            }
            // The slot lookup still runs for state 8, but its result is replaced by -1.
            val slotId = InCallUtils.getSlotId(COMLibApp.getContext(), call).takeIf { hasPhoneAccount } ?: -1
            // The id joins a prefix with the current time in milliseconds, and the first record is
            // unmuted with no URI.
            val nativeCall = NativeInCall(StringUtil2.concat("NativeCall:", System.currentTimeMillis()), call,
                    slotId, isIncoming, false, InCallUtils.convertCallState(state, 7),
                    InCallUtils.getSimpleCallState(call), System.currentTimeMillis(), null)
            UiLog.info("InCallAPI", "onCallAdded", "Call=$nativeCall, hasPhoneAccount=$hasPhoneAccount")
            synchronized(InCallApi.callLock) {
                InCallApi.calls.add(nativeCall)
            }
            val type = if (nativeCall.isVideo) CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
                    else CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
            // Incoming calls first get a call-type event (video or voice) and then, like every
            // accepted call, a state event, both sent under eventLock.
            if (isIncoming) {
                synchronized(InCallApi.eventLock) {
                    UiLog.debug("InCallAPI", "notifyIncomingCallEvent.synchronized", "Sending IncomingCallEvent...")
                    for (listener in InCallApi.pendingCallEvents) {
                        listener.onCallTypeChanged(nativeCall, type)
                    }
                }
            }
            synchronized(InCallApi.eventLock) {
                UiLog.debug("InCallAPI", "notifyOnCallStateEventSync.synchronized", "Sending OnCallStateEvent...")
                for (listener in InCallApi.pendingCallEvents) {
                    listener.onCallStateEvent(nativeCall)
                }
            }
            // Without a phone account the follow-up runs as a task on the InCallAPI.events strand.
            // With one, onPhoneAccountDefined runs directly, but only if a handler is registered.
            if (!hasPhoneAccount) {
                val builder = WmcTask.Builder("InCallAPI.notifyRequestPhoneAccountEvent")
                builder.setStrand(ObfuscatedCacheKey.getOrCreate("InCallAPI.events"))
                builder.setRunnable(BackPressedAction(nativeCall))
                ThreadManager.execute(WmcTask(builder))
            } else {
                InCallApi.callHandler?.onPhoneAccountDefined(nativeCall)
            }
        }
    }

    /**
     * Forwards the new route to a waiting speaker callback, then copies the mute flag into the
     * root call record in InCallApi under callLock.
     */
    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        UiLog.debug("InCallService", "onCallAudioStateChanged",
                "audioState=$audioState")
        super.onCallAudioStateChanged(audioState)

        UiLog.debug("InCallAPI", "onCallAudioStateChanged", "audioState=$audioState")
        // The router is used once: it is cleared before forwarding, so a later audio change does
        // not answer the same request again.
        if (InCallApi.callbackRouter != null) {
            val isSpeakerOn = audioState.route == CallAudioState.ROUTE_SPEAKER
            UiLog.debug("InCallAPI", "onCallAudioStateChanged", "notify explicit callback, state=" + isSpeakerOn)
            val callback = InCallApi.callbackRouter
            InCallApi.callbackRouter = null
            callback!!.forwardSpeakerState(isSpeakerOn)
        }
        // A changed mute flag is stored by building a new record for the root call instead of
        // altering the current one; a flag that already matches changes nothing.
        val muted = audioState.isMuted
        UiLog.debug("InCallAPI", "onAudioStateChanged", "isMuted=" + muted)
        synchronized(InCallApi.callLock) {
            val currentCall = InCallApi.findRootCall()
            if (currentCall == null) {
                UiLog.warn("InCallAPI", "onAudioStateChanged.synchronized", "call does not exist anymore")
            } else {
                UiLog.debug("InCallAPI", "onAudioStateChanged.synchronized",
                        "call mute state=${currentCall.isMuted}, isMuted=$muted")
                if (currentCall.isMuted == muted) {
                    UiLog.warn("InCallAPI", "onAudioStateChanged.synchronized",
                            "call already on the mute state=$muted")
                } else {
                    UiLog.debug("InCallAPI", "onAudioStateChanged.synchronized",
                            "call=$currentCall was set to muted=$muted")
                    if (currentCall is NativeInConferenceCall) {
                        val conference = NativeInConferenceCall(currentCall.id, currentCall.call, currentCall.slotId,
                                currentCall.isIncoming, muted, currentCall.callState, currentCall.mediaStatus,
                                currentCall.timestamp, currentCall.uri, currentCall.participants)
                        InCallApi.updateBaseCall(conference)
                        InCallApi.notifyOnConferenceStateEvent(conference)
                    } else {
                        val updatedCall = NativeInCall(currentCall.id, currentCall.call, currentCall.slotId,
                                currentCall.isIncoming, muted, currentCall.callState, currentCall.mediaStatus,
                                currentCall.timestamp, currentCall.uri)
                        InCallApi.updateBaseCall(updatedCall)
                        // In Telecom a call with a parent is a child of a conference, so only
                        // top-level calls send their own state event.
                        if (updatedCall.call.parent == null) {
                            InCallApi.notifyOnCallStateEvent(updatedCall)
                        }
                    }
                }
            }
        }
    }

    /**
     * After the base class handles the removal, conferences and single calls are removed by
     * separate InCallApi handlers.
     */
    override fun onCallRemoved(call: Call) {
        UiLog.debug("InCallService", "onCallRemoved", "call=$call")
        super.onCallRemoved(call)

        UiLog.debug("InCallAPI", "onCallRemoved", "call=$call")
        if (InCallUtils.isConference(call)) {
            InCallApi.handleRemoveConference(call)
        } else {
            InCallApi.handleRemoveCall(call)
        }
    }

    /**
     * Only logged here before the base class handles it.
     */
    override fun onCanAddCallChanged(canAddCall: Boolean) {
        UiLog.debug("InCallService", "onCanAddCallChanged", "canAddCall=" + canAddCall)
        super.onCanAddCallChanged(canAddCall)
    }

    /**
     * The event and its extras are only logged and then passed to the base class unchanged.
     */
    override fun onConnectionEvent(call: Call, event: String,
                                   extras: Bundle) {
        UiLog.debug("InCallService", "onConnectionEvent",
                "call=" + call + ", event=" + event + ", extras=" + extras)
        super.onConnectionEvent(call, event, extras)
    }

    /**
     * The new URI is stored by rebuilding the matching record with every other field unchanged; a
     * call with no record is only logged.
     */
    override fun onNewURIForCall(uri: URI, call: Call) {
        UiLog.debug("InCallService", "onNewURIForCall",
                "URI=$uri, call=$call")
        super.onNewURIForCall(uri, call)

        UiLog.debug("InCallAPI", "onNewURIForCall", "URI=$uri, call=$call")
        synchronized(InCallApi.callLock) {
            val existingCall = InCallApi.findByCall(call)
            if (existingCall == null) {
                UiLog.warn("InCallAPI", "onNewURIForCall.synchronized", "call does not exist")
            } else {
                UiLog.debug("InCallAPI", "onNewURIForCall.synchronized", "call will be updated, call=$call")
                if (existingCall is NativeInConferenceCall) {
                    val conference = NativeInConferenceCall(existingCall.id, existingCall.call, existingCall.slotId,
                            existingCall.isIncoming, existingCall.isMuted, existingCall.callState,
                            existingCall.mediaStatus, existingCall.timestamp, uri, existingCall.participants)
                    UiLog.debug("InCallAPI", "onNewURIForCall.synchronized", "newCall=$conference")
                    InCallApi.updateBaseCall(conference)
                    InCallApi.notifyOnConferenceStateEvent(conference)
                } else {
                    val updatedCall = NativeInCall(existingCall.id, existingCall.call, existingCall.slotId,
                            existingCall.isIncoming, existingCall.isMuted, existingCall.callState,
                            existingCall.mediaStatus, existingCall.timestamp, uri)
                    UiLog.debug("InCallAPI", "onNewURIForCall.synchronized", "newCall=$updatedCall")
                    InCallApi.updateBaseCall(updatedCall)
                    // As with mute changes, a child call of a conference sends no state event of
                    // its own.
                    if (updatedCall.call.parent == null) {
                        InCallApi.notifyOnCallStateEvent(updatedCall)
                    }
                }
            }
        }
    }

    /**
     * Clearing the handler stops onCallAdded from reaching onPhoneAccountDefined until the next
     * bind.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        UiLog.debug("InCallService", "onUnbind", "")
        InCallApi.callHandler = null
        return super.onUnbind(intent)
    }
}
