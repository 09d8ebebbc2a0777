/*
 * Keeps the in-call control buttons in step with the current call. Call, configuration, headset,
 * speaker and shared-content callbacks, several of them marked as worker-thread, lead to
 * refreshCallState or updateCallControls. Those reach the UI thread, where each update method
 * shows, hides, enables or selects one button from the call's flags. onResume registers the
 * listeners, wires the click handlers and renders once; onStop unregisters them and records the
 * live call ids, which the next onResume compares to decide whether the dialer overlay is closed.
 * The capabilities controller made in onActivityCreated holds a subscribe-only subscription on the
 * current call's video URI and is moved to another peer when calls end or swap.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch
import com.calmetra.wmc.uicomponents.ProgressWheel

import java.util.ArrayList

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesController
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.components.LoadingImageView
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.utils.HeadsetBluetoothController
import sg.caltevia.tpg4gvoice.utils.HeadsetWiredController

class CallsOngoingControlFragment : BaseFragment(), CallStateListener, CallOperationListener,
    HeadsetWiredController.WiredHeadsetListener, HeadsetBluetoothController.HeadsetStateListener,
    TransferListener, ContentShareManager.ShareEventListener, ConfigurationCache.ConfigChangeListener,
    EnrichedCallingMapListener, SharedSketchListener, SpeakerStateListener {
    /**
     * True only when onActivityCreated received no saved state; here it is only logged in
     * onResume.
     */
    var isFirstStart = false
    /**
     * Set in onActivityCreated and not reset in this class; until then onMediaButtonPressed
     * ignores the button.
     */
    var isReady = false
    /**
     * Created in onActivityCreated; every later use goes through !!, so a callback that reaches it
     * before that call throws a NullPointerException.
     */
    var capabilities: CapabilitiesController? = null
    /**
     * Call ids captured in onStop or restored from saved state; onResume treats null or empty as
     * "calls unchanged".
     */
    var lastCallIds: MutableList<String>? = ArrayList()
    /**
     * Digits handed back when the dialer overlay is cancelled; saved across recreation and reset
     * to empty when onResume finds the calls changed.
     */
    var dialerNumbers: String? = ""

    init {
        logTag = "CallsOngoingControlFragment"
    }

    /*
      update UI on participant update
     */
    @WorkerThread
    override fun onParticipantUpdate(call: CallBase) {
        UiLog.debug(logTag, "onParticipantUpdate", ToStringUtils.describeWmcCall(call))
        refreshCallState()
    }

    override fun onCallModified(
        call: CallBase,
        type: CallDefinitions.ModifyCallType,
        acceptKeep: Boolean
    ) {
        // Only a change to the call that is current right now triggers a refresh; modifications of
        // any other call are ignored here.
        val c = CallUtils.getCurrentCall()
        if (c != null && c.callId == call.callId) {
            refreshCallState()
        }
    }

    @WorkerThread
    override fun onCallEnded(call: CallBase) {
        // Read after the end event, so a null current call means no call is left for this screen
        // to show.
        val currentCall = CallUtils.getCurrentCall()
        val oldUri = CallUtils.getVideoCallUri(call)
        if (currentCall == null) {
            if (oldUri != null) {
                capabilities!!.removePeer(oldUri)
            }
            refreshCallState()
            // goToHomeScreen is marked @UiThread, so it is posted from this worker-thread
            // callback.
            runOnUiThread { goToHomeScreen() }
            return
        }

        // move the capabilities subscription to the remaining current call
        if (!CallUtils.isCurrentCallNotRinging()) {
            val newUri = CallUtils.getVideoCallUri(currentCall)
            // Both URIs are needed; if either is null the old peer stays subscribed and no new one
            // is added.
            if (oldUri != null && newUri != null) {
                capabilities!!.removePeer(oldUri)
                capabilities!!.addPeer(
                    newUri,
                    CapabilitiesController.ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY
                )
            }
        }
        refreshCallState()
    }

    override fun onSharedMapReceived(enrichedCallingSharedMap: EnrichedCallingSharedMap) {
        UiLog.debug(
            logTag,
            "onEventSharedMapStateChanged",
            "enrichedCallingSharedMap = " + enrichedCallingSharedMap + " | isIncoming=" + enrichedCallingSharedMap.isIncoming
        )
        // Outgoing maps only; handleSharedModuleState drops incoming ones before touching the UI.
        handleSharedModuleState(CallUtils.getCurrentCall(), enrichedCallingSharedMap)
    }

    override fun onUrisAvailable(uris: Set<URI>) {
        refreshCallState()
    }

    @WorkerThread
    override fun onCallUpdated(call: CallBase) {
        refreshCallState()
    }

    override fun onCancel(item: ImageShareItem) {
        refreshCallState()
    }

    override fun onError(item: ShareItem<*>?) {
        refreshCallState()
        // activity may already be detached when a share error arrives, so orientation is applied
        // only while the fragment is alive.
        if (CompatUtils.isFragmentAlive(this)) {
            CallUtils.applyOrientation(activity)
        }
    }

    override fun onBytesSent(bytes: Long, totalBytes: Long) {}

    override fun handleFileRequest(key: String): Boolean {
        // Claims a file request only when its key is the dialer overlay id; every other key
        // returns false.
        return DIALER_OVERLAY_ID.equals(key)
    }

    override fun onCallHeld(call: CallBase, heldByRemote: Boolean) {
        refreshCallState()
    }

    @WorkerThread
    override fun onCallAudioStatusChanged(call: CallBase) {
        refreshCallState()
    }

    /**
     * Transfer progress and call-added/started events need no button change, so these bodies are
     * empty.
     */
    override fun onBytesReceived(bytes: Long, totalBytes: Long) {}
    override fun onCallAdded(uri: Peer, call: CallBase, resumed: Boolean) {}
    @WorkerThread
    override fun onCallStarted(call: CallBase) {}
    override fun onConfigChanged(name: Configuration, success: Boolean) {
        refreshCallState()
    }

    override fun onCallMuted(call: CallBase, isMuted: Boolean, isUserAction: Boolean) {
        // Renders the call passed in rather than re-reading the current call as refreshCallState
        // does.
        runOnUiThread { updateCallControls(call) }
    }

    @WorkerThread
    override fun supportsCallTypeChange(call: CallBase, newCallType: CallDefinitions.CallType): Boolean {
        // Never accepts a call-type change for any call.
        return false
    }

    override fun onSharedMapCleared(enrichedCallingSharedMap: EnrichedCallingSharedMap) {}

    override fun dispatchDialogAction(
        dialogId: String,
        resultCode: String,
        data: BundleParcel
    ): Boolean {
        // The camera-unavailable dialog is consumed with no further action; every other dialog
        // goes to the base class.
        if (CALLS_CAMERA_UNAVAILABLE_FOR_UPGRADE == dialogId) {
            return true
        }
        return super.dispatchDialogAction(dialogId, resultCode, data)
    }

    override fun dispatchOverlayAction(
        overlayId: String,
        action: String,
        arguments: BundleParcel
    ): Boolean {
        // Only a cancel of the dialer overlay that carries numbers is consumed, and those numbers
        // are kept in dialerNumbers; a non-String value under the key throws ClassCastException at
        // the cast.
        if (DIALER_OVERLAY_ID == overlayId) {
            if (OVERLAY_ACTION_CANCEL == action) {
                if (arguments.containsKey(DIALER_NUMBERS_KEY)) {
                    dialerNumbers = arguments.getSerializable(DIALER_NUMBERS_KEY) as String?
                    return true
                }
            }
        }
        return super.dispatchOverlayAction(overlayId, action, arguments)
    }

    override fun onCallRinging(call: CallBase, setup: Boolean) {
        refreshCallState()
    }

    override fun onSketchStarted(enrichedCallingSharedSketch: EnrichedCallingSharedSketch) {}

    /**
     * Dismisses the sheet dialer overlay if it is visible
     */
    @UiThread
    fun dismissSheetDialerOverlay() {
        // Dismissal happens only when the overlay is actually visible.
        if (WmcOverlayHelper.isOverlayVisible(this, DIALER_OVERLAY_ID)) {
            WmcOverlayHelper.dismissOverlays(this, DIALER_OVERLAY_ID)
        }
    }

    override fun onMediaButtonPressed() {
        // The button is acted on only after isReady is set and while isCurrentCallNotRinging is
        // false. Only in that case is the call screen brought forward and the proximity lock
        // taken.
        if (!isReady || CallUtils.isCurrentCallNotRinging()) {
            UiLog.debug(
                logTag,
                "headsetMediaButtonPressed",
                "ignore duplicated headset button action"
            )
        } else {
            runOnUiThread {
                goToInCallScreen()
                ProximityLockUtils.acquireProximityLock()
            }
        }
    }

    /*
  Wired Headset listener methods. Manages proximity lock.
   */
    override fun onWiredStateChanged() {
        // Skipped while detached or when isCurrentCallNotRinging is true. Otherwise the lock
        // follows the wired headset: taken when none is connected and removed when one is.
        if (!CompatUtils.isFragmentAlive(this) || CallUtils.isCurrentCallNotRinging()) {
            return
        }
        if (!DeviceUtils.isWiredHeadsetConnected()) {
            ProximityLockUtils.acquireProximityLock()
        } else {
            ProximityLockUtils.removeProximityLock()
        }
    }

    /**
     * @return list of calls ids
     */
    fun collectCallIds(): ArrayList<String> {
        // Ids come in the order of CallUtils.getCalls; with no calls the list is empty, and
        // onResume treats a later non-empty call list against it as unchanged.
        val calls = CallUtils.getCalls()
        val ids = ArrayList<String>()
        for (call in calls) {
            ids.add(call.callId)
        }
        return ids
    }

    // The conference control is always hidden
    fun updateConferenceView(
        call: CallBase?,
        showLoading: Boolean
    ) {
        val conferenceItem =
            requireView().findViewById<View>(R.id.id_conference)
        if (!CallUtils.canTerminateCall(call)) {
            ConfigurationCache.INSTANCE.createModes != 0
            CallSettings.isConferenceMergeEnabled()
        }
        conferenceItem.visibility = View.GONE
    }

    override fun onConnectionChanged(isConnected: Boolean) {
        // Same guard and lock rule as onWiredStateChanged, applied to the connection state
        // reported for the Bluetooth headset.
        if (!CompatUtils.isFragmentAlive(this) || CallUtils.isCurrentCallNotRinging()) {
            return
        }
        UiLog.debug(logTag, "onBluetoothHeadsetConnected", "to: $isConnected")
        if (!isConnected) {
            ProximityLockUtils.acquireProximityLock()
        } else {
            ProximityLockUtils.removeProximityLock()
        }
    }

    fun updateAddCallButton(call: CallBase?) {
        val addCallItem =
            requireView().findViewById<View>(R.id.id_add_call)
        // Three cases hide the button: no call, a holdable call, or no add-participant support
        // from CallsManager. Otherwise it is shown and enabled only while isCurrentCallEstablished
        // is false.
        if (call == null || call.isHoldable || !CallsManager.getInstance().supportsAddParticipants(call)) {
            addCallItem.visibility = View.GONE
            return
        }
        addCallItem.visibility = View.VISIBLE
        addCallItem.isEnabled = !CallUtils.isCurrentCallEstablished()
    }

    /**
     * Updates the call recording button on the call screen
     *
     * @param currentCall current call
     */
    fun updateRecordingButton(currentCall: CallBase) {
        // requireView throws once the view is gone, so a detached fragment returns before any
        // lookup.
        if (!CompatUtils.isFragmentAlive(this)) return
        val recordingItem =
            requireView().findViewById<View>(R.id.id_recording)
        if (!currentCall.isHoldable) {
            recordingItem.visibility = View.GONE
            return
        }
        recordingItem.visibility = View.VISIBLE
        // Enabled only when there is no active timer and the call is not actionable.
        recordingItem.isEnabled = !CallUtils.hasActiveTimer() && !currentCall.isActionable
        val session = WmcVideoDeviceFactory.instance.findCameraSession(currentCall.uri)
        // Selection mirrors the hideVideo flag of the camera session for the call's URI; with no
        // session the button is unselected.
        recordingItem.isSelected = session?.hideVideo ?: false
    }

    fun updateHoldButton(call: CallBase?) {
        val holdItem = requireView().findViewById<LoadingImageView>(
            R.id.id_hold
        )
        // canTerminateCall is checked before the null check. A null call that passes it only logs
        // the warning below and leaves the button's previous state untouched.
        if (!CallUtils.canTerminateCall(call)) {
            holdItem.visibility = View.GONE
            return
        }
        if (call == null) {
            UiLog.warn(
                logTag,
                "setHoldButtonState",
                "No call is active at the moment. Unable to set hold button state"
            )
            return
        }
        holdItem.visibility = View.VISIBLE
        // A direction of 0 gives enabled and not loading; any other value gives
        // disabled-after-animation with the loading indicator.
        holdItem.setEnabledAfterAnimation(call.direction == 0)
        // Selected unless the call is mergeable or outgoing.
        holdItem.isSelected = !(call.isMergeable || call.isOutgoing)
        holdItem.setLoading(call.direction != 0)
    }

    fun updateMuteButton(call: CallBase?) {
        val muteItem =
            requireView().findViewById<View>(R.id.id_mute)
        if (!CallUtils.canTerminateCall(call)) {
            muteItem.visibility = View.GONE
            return
        }
        muteItem.visibility = View.VISIBLE
        muteItem.isEnabled = true
        // Selected whenever isCallConnected reports false for the call.
        muteItem.isSelected = !CallUtils.isCallConnected(call)
    }

    fun updateAudioRouteButton(call: CallBase?) {
        val audioRouteItem = requireView().findViewById<LoadingImageView>(
            R.id.id_audio_route
        )
        val state = CallUtils.getCallState(call)
        // Both the loud-speaker state check and canTerminateCall must pass for the button to be
        // shown. The selection then comes from isLoudSpeakerSupported, and loading is always
        // cleared.
        if (!CallRegistry.isLoudSpeakerOn(state) || !CallUtils.canTerminateCall(call)) {
            audioRouteItem.visibility = View.GONE
            return
        }
        audioRouteItem.visibility = View.VISIBLE
        audioRouteItem.isSelected = CallRegistry.isLoudSpeakerSupported(state)
        audioRouteItem.setEnabledAfterAnimation(true)
        audioRouteItem.setLoading(false)
    }

    /**
     * Sets all buttons status to disabled
     */
    fun disableAllButtons() {
        // The transfer and conference ids are containers, so their inner id_call_control_bt is
        // disabled instead; the video progress wheel is also hidden.
        requireView().findViewById<View>(R.id.id_mute).isEnabled = false
        requireView().findViewById<View>(R.id.id_audio_route).isEnabled = false
        requireView().findViewById<View>(R.id.id_hold).isEnabled = false
        requireView().findViewById<View>(R.id.id_add_call).isEnabled = false
        requireView().findViewById<View>(R.id.id_recording).isEnabled = false
        requireView().findViewById<View>(R.id.id_video_button).isEnabled = false
        requireView().findViewById<View>(R.id.id_share).isEnabled = false
        requireView().findViewById<View>(R.id.id_loudspeaker).isEnabled = false
        requireView().findViewById<View>(R.id.id_transfer)
            .findViewById<View>(R.id.id_call_control_bt).isEnabled = false
        requireView().findViewById<View>(R.id.id_conference)
            .findViewById<View>(R.id.id_call_control_bt).isEnabled = false
        requireView().findViewById<View>(R.id.id_video_progress).visibility = View.GONE
    }

    override fun onCallEstablished(call: CallBase) {
        // The subscription is resumed before the refresh, so the now-established call's video URI
        // is subscribed when its controls are drawn.
        subscribeSpecificEvents()
        refreshCallState()
    }

    fun updateVideoButton(call: CallBase?) {
        // A null call returns after the warning, leaving every video view as it was.
        if (call == null) {
            UiLog.warn(
                logTag,
                "setVideoButtonState",
                "No call is active at the moment. Unable to set video button state"
            )
            return
        }
        val videoContainer =
            requireView().findViewById<View>(R.id.videoContainer)
        val videoItem = requireView().findViewById<ImageView>(R.id.id_video_button)
        val progress =
            requireView().findViewById<ProgressWheel>(R.id.id_video_progress)
        val callUri = call.uri
        // Three cases apply. A video call with a URI shows the button; a non-video call that
        // canTerminateCall and canSwitchCall with 8 accept shows it disabled and selected unless
        // holdable; anything else hides the button and its container.
        if ((callUri != null) && CallUtils.isVideoCall(call)) {
            val state = call.subState
            // Example: subState 2 gives true, so updateVideoIcon shows the progress wheel and
            // disables the button. That enabled state is then overwritten by the actionable and
            // capability checks below.
            val renderItem = when (state) {
                2, 3 -> true
                else -> false
            }
            videoItem.isSelected = !call.isHoldable
            updateVideoIcon(renderItem, videoItem, progress)
            if (call.isActionable) {
                call.isHoldable
                videoItem.isEnabled = false
            } else {
                // Unless CallSettings forces the button on, it is enabled only when
                // CapabilitiesManager has an entry for the URI and that entry is retryable.
                if (!CallSettings.isVideoButtonAlwaysEnabled()) {
                    val transfer = CapabilitiesManager.getInstance().getEntry(callUri)
                    videoItem.isEnabled = transfer != null && transfer.isRetryable
                } else {
                    videoItem.isEnabled = true
                }
            }
            videoItem.visibility = View.VISIBLE
            videoContainer.visibility = View.VISIBLE
        } else if ((callUri != null) && (CallUtils.canTerminateCall(call) && CallUtils.canSwitchCall(
                call, 8
            ))
        ) {
            if (call.isHoldable) {
                videoItem.visibility = View.GONE
                videoContainer.visibility = View.GONE
                return
            }
            progress.visibility = View.GONE
            updateVideoIcon(false, videoItem, progress)
            val current = CallUtils.getCurrentCall()
            val isActionable = current?.isActionable ?: false
            videoItem.isEnabled = false
            videoItem.isSelected = true
            videoItem.visibility = View.VISIBLE
            videoContainer.visibility = View.VISIBLE
        } else {
            updateVideoIcon(false, videoItem, progress)
            videoItem.isEnabled = false
            progress.visibility = View.GONE
            videoItem.isSelected = false
            videoItem.visibility = View.GONE
            videoContainer.visibility = View.GONE
        }
    }

    fun startVideoShare() {
        // Requires a parent fragment (!! throws otherwise) and looks for the content share page
        // among its child fragments, tagged with that class's name. When it is absent, only an
        // error is logged.
        val fragment = parentFragment!!.childFragmentManager
            .findFragmentByTag(ContentSharePageFragment::class.java.name) as ContentSharePageFragment?
        if (fragment == null) {
            UiLog.error(logTag, "startVideoShare", "Content share view not available")
            return
        }
        fragment.startVideoShare()
    }

    fun subscribeSpecificEvents() {
        UiLog.debug(logTag, "subscribeSpecificEvents", "")
        // Does nothing without a current call or without a video URI for it.
        val call = CallUtils.getCurrentCall() ?: return
        val callUri = CallUtils.getVideoCallUri(call) ?: return
        UiLog.debug(logTag, "subscribeSpecificEvents", "subscribe for uri=$callUri")
        capabilities!!.resume(
            callUri,
            CapabilitiesController.ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY
        )
    }

    fun updateVideoIcon(
        isRendering: Boolean,
        videoItem: ImageView,
        progress: ProgressWheel
    ) {
        // Only the rendering case shows the progress wheel and disables the button; the other case
        // hides the wheel and leaves the enabled state to the caller.
        if (isRendering) {
            progress.visibility = View.VISIBLE
            videoItem.setImageResource(
                AttributeManager.INSTANCE.getResourceId(2130970201)
            )
            videoItem.isEnabled = false
        } else {
            progress.visibility = View.GONE
            videoItem.setImageResource(
                AttributeManager.INSTANCE.getResourceId(2130970201)
            )
        }
    }

    fun updateCallControls(call: CallBase) {
        // Runs on the UI thread and looks views up through requireView, so it must only run while
        // the view exists; the callbacks reach it through runOnUiThread.
        updateMuteButton(call)
        updateAudioRouteButton(call)
        val audioRoute = requireView().findViewById<View>(
            R.id.id_audio_route
        ) as ImageView?
        if (audioRoute != null) {
            // After updateAudioRouteButton, the audio route icon is swapped according to the
            // current call's mute state. A resource id of -1 leaves the existing image.
            if (CallUtils.isCurrentCallMuted()) {
                val resId = AttributeManager.INSTANCE.getResourceId(2130969980)
                if (resId != -1) {
                    audioRoute.setImageResource(resId)
                }
            } else {
                val resId = AttributeManager.INSTANCE.getResourceId(2130969981)
                if (resId != -1) {
                    audioRoute.setImageResource(resId)
                }
            }
        }
        updateRecordingButton(call)
        updateAddCallButton(call)
        updateHoldButton(call)
        val shareItem = requireView().findViewById<View>(R.id.id_share)
        // Share is shown only for calls that canTerminateCall accepts, and is enabled whenever it
        // is shown.
        shareItem.visibility = if (CallUtils.canTerminateCall(call)) View.VISIBLE else View.GONE
        shareItem.isEnabled = true
        updateVideoButton(call)
        // The loudspeaker control is always hidden and disabled
        val loudSpeakerItem = requireView().findViewById<View>(
            R.id.id_loudspeaker
        )
        if (!CallUtils.canTerminateCall(call)) {
            CallUtils.canSwitchCall(call, 2)
        }
        loudSpeakerItem.visibility = View.GONE
        val uri = CallUtils.getVideoCallUri(call)
        if (uri != null) {
            AudioRoutingHelper.isAudioRouteSpeakerSupported(uri)
        }
        loudSpeakerItem.isEnabled = false
        // The transfer control is always hidden
        val transferItem = requireView().findViewById<View>(
            R.id.id_transfer
        )
        if (call == null) {
            transferItem.visibility = View.GONE
        } else {
            if (CallUtils.getVideoCallUri(call) != null && !CallUtils.canTerminateCall(call)) {
                CallUtils.canSwitchCall(call, 8)
            }
            transferItem.visibility = View.GONE
        }
        updateConferenceView(call, false)
    }

    /**
     * The call's type or state changed (a modification ended): the call screen holding these
     * controls sets its components for the call again (video or voice UI, conference views).
     */
    fun updateCallState(call: CallBase) {
        (parentFragment as? VideoCallFragment)?.setUIComponents(call)
    }

    /**
     * Ask for UI refresh of information
     */
    fun refreshCallState() {
        // Without a current call nothing is redrawn and the last rendered state stays. The call is
        // read on the calling thread, and the UI work is posted so that worker-thread callbacks
        // can use this method.
        val call = CallUtils.getCurrentCall() ?: return
        runOnUiThread { updateCallControls(call) }
    }

    fun handleSharedModuleState(
        call: CallBase?,
        sharedModuleData: EnrichedCallingSharedModuleData
    ) {
        // Incoming shared content is ignored; for outgoing content, the pending-accept state is
        // passed on as showLoading.
        if (sharedModuleData.isIncoming()) return
        val autoAccept = sharedModuleData.state.equals(EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT)
        runOnUiThread { updateConferenceView(call, autoAccept) }
    }

    /**
     * Leaves the call controls for the app's main screen (IntentCreator's launcher entry, which
     * brings the existing task forward). Runs on the UI thread after the fragment may be gone.
     */
    @UiThread
    fun goToHomeScreen() {
        // The posted runnable may run after the fragment is detached, and requireContext would
        // then throw, hence the guard.
        if (!CompatUtils.isFragmentAlive(this)) return
        startActivity(SharedHelperHolder.getHelper().createMainIntent(requireContext()))
    }

    /**
     * Brings the call screen of the current call (CallsActivity) to the front.
     */
    @UiThread
    fun goToInCallScreen() {
        // Same guard as goToHomeScreen, since this is also reached through runOnUiThread.
        if (!CompatUtils.isFragmentAlive(this)) return
        startActivity(SharedHelperHolder.getHelper().createOngoingCallIntent())
    }

    @WorkerThread
    override fun onCallQualityStateChanged(call: CallBase) {
        // An established current call sends the user to the home screen; the controls are
        // refreshed either way.
        if (CallUtils.isCurrentCallEstablished()) {
            runOnUiThread { goToHomeScreen() }
        }
        refreshCallState()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created here, before onResume and the callbacks use it through !!.
        capabilities = CapabilitiesController(this)
        isReady = true
        isFirstStart = savedInstanceState == null
        if (savedInstanceState != null) {
            // Keys missing from the bundle give null. A null lastCallIds later counts as "calls
            // unchanged" in onResume.
            dialerNumbers = savedInstanceState.getString(ARG_NUMBERS_DIALER)
            lastCallIds = savedInstanceState.getStringArrayList(ARG_LAST_CALL_IDS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_call_ongoing_call_controls, container, false)
    }

    override fun onDestroyView() {
        // The controller's view is cleared before the base class tears the view down; the
        // controller itself lives until the fragment is gone.
        capabilities!!.view = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Call listeners are registered before the current call is checked, so events also arrive
        // on the no-call path below.
        CallsManager.getInstance().addCallStateListener(this)
        CallsManager.getInstance().addCallEventListener(this)
        val currentCall = CallUtils.getCurrentCall()
        // With no current call, the foreground call, if there is one, is rendered once. The screen
        // then leaves for home, returning before any click handlers, config listener or headset
        // subscriptions are set up.
        if (currentCall == null) {
            val activeCall: CallBase? = CallUtils.getForegroundCall()
            UiLog.debug(
                logTag,
                "onResume",
                "No ongoing call at the moment. Showing end call screen with existing call $activeCall"
            )
            if (activeCall != null) {
                updateCallControls(activeCall)
            }
            runOnUiThread { goToHomeScreen() }
            return
        }
        subscribeSpecificEvents()
        ConfigurationCache.INSTANCE.listeners.add(this)
        val micItem = requireView().findViewById<View>(
            R.id.id_mute
        ) as ImageView
        val addCallItem = requireView().findViewById<View>(
            R.id.id_add_call
        ) as ImageView
        val audioRouteItem = requireView().findViewById<LoadingImageView>(
            R.id.id_audio_route
        )
        val recordingItem = requireView().findViewById<View>(
            R.id.id_recording
        ) as ImageView
        val videoItem = requireView().findViewById<ImageView>(R.id.id_video_button)
        val progressWheel = requireView().findViewById<ProgressWheel>(R.id.id_video_progress)
        val holdItem = requireView().findViewById<View>(
            R.id.id_hold
        ) as LoadingImageView
        val shareItem = requireView().findViewById<View>(R.id.id_share)
        val loudSpeakerItem = requireView().findViewById<View>(
            R.id.id_loudspeaker
        )
        val transferButton = requireView().findViewById<View>(
            R.id.id_transfer
        ).findViewById<View>(R.id.id_call_control_bt)
        val conferenceContainer = requireView().findViewById<View>(
            R.id.id_conference
        )
        val conferenceButton =
            conferenceContainer.findViewById<View>(R.id.id_call_control_bt)
        val conferenceLoading = conferenceContainer.findViewById<View>(
            R.id.loading_layout
        )


        // Setup mute
        micItem.setOnClickListener(CallControlClickListener(this, micItem, 0))

        // Setup audio route
        audioRouteItem.setOnClickListener(ClickDispatcher(this, audioRouteItem))


        // Setup hold
        holdItem.setOnClickListener(HoldButtonClickListener(this, videoItem, addCallItem, holdItem))

        // Setup add call
        addCallItem.setOnClickListener(ClickHandler3(this))

        // Setup recording
        recordingItem.setOnClickListener(CallControlClickListener(this, recordingItem, 1))

        // Setup video button
        videoItem.setOnClickListener(
            VideoButtonClickListener(
                this,
                progressWheel,
                videoItem,
                holdItem,
                addCallItem
            )
        )

        // Setup share
        shareItem.setOnClickListener(
            ControlsClickListener(
                this,
                micItem,
                audioRouteItem,
                holdItem,
                addCallItem,
                recordingItem,
                videoItem,
                shareItem
            )
        )

        // Setup loudspeaker
        loudSpeakerItem.setOnClickListener(ClickDispatcher3(this))

        // Setup transfer
        transferButton.setOnClickListener(ViewClickHandler2(this))

        // Setup conference
        conferenceButton.setOnClickListener(ClickDispatcher(this, conferenceLoading))

        // Setup end call (HeadsetButtonRunnable clicks it to end the call)
        requireView().findViewById<View>(R.id.call_control_layout_end_call).setOnClickListener {
            // The call is looked up at click time, so the call current at that moment is ended
            // rather than the one seen in onResume.
            CallUtils.getCurrentCall()?.let { CallsManager.getInstance().endParticipantCall(it.peer) }
        }
        // One full render after wiring, so the buttons match the call before any callback arrives.
        updateCallControls(currentCall)
        UiLog.debug(
            logTag,
            "onResume",
            "is first start: $isFirstStart"
        )
        // Each subscription here has a matching unsubscribe in onStop.
        DeviceUtils.subscribeWiredHeadsetEvents(this)
        DeviceUtils.registerMediaButtonReceiver(requireActivity())
        DeviceUtils.subscribeBluetoothHeadsetEvents(this)
        CallRegistry.subscribeListener(this)

        /*
            Dismiss the dialer overlay when the calls changed since the last stop.
         */
        val ids = CallUtils.getCalls()
        val lastIds = lastCallIds
        // Several current calls, or no recorded ids, count as the same calls. Example: one current
        // call "B" with lastIds ["A"] gives false, so the overlay closes and the numbers are
        // cleared; zero current calls with non-empty lastIds also gives false.
        val sameCalls = ids.size > 1 || lastIds == null || lastIds.isEmpty() ||
                ids.size == 1 && lastIds.contains(ids[0].callId)
        if (!sameCalls) {
            dismissSheetDialerOverlay()
            dialerNumbers = ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The ids saved are the live ones, not lastCallIds.
        outState.putString(ARG_NUMBERS_DIALER, dialerNumbers)
        outState.putStringArrayList(ARG_LAST_CALL_IDS, collectCallIds())
        super.onSaveInstanceState(outState)
    }

    override fun onSpeakerStateChanged(isOn: Boolean) {
        // The proximity lock is held only when the speaker is off and the call is not muted; any
        // other combination removes it. The controls are then redrawn if a current call exists.
        if (!isOn && !CallUtils.isCurrentCallMuted()) {
            ProximityLockUtils.acquireProximityLock()
        } else {
            ProximityLockUtils.removeProximityLock()
        }
        val call = CallUtils.getCurrentCall() ?: return
        runOnUiThread { updateCallControls(call) }
    }

    override fun onStop() {
        CallsManager.getInstance().removeCallStateListener(this)
        CallsManager.getInstance().removeCallEventListener(this)
        // The capabilities controller is released only when isComLibInitialized reports true;
        // otherwise it is left as is.
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()) {
            capabilities!!.release()
        }
        ConfigurationCache.INSTANCE.listeners.remove(this)
        DeviceUtils.unsubscribeWiredHeadsetEvents(this)
        DeviceUtils.unregisterMediaButtonReceiver(requireActivity())
        DeviceUtils.unsubscribeBluetoothHeadsetEvents(this)
        CallRegistry.unsubscribeListener(this)
        // Captured last, so the next onResume compares against the calls present at this stop.
        lastCallIds = collectCallIds()
        super.onStop()
    }

    override fun onCallResumed(call: CallBase, userAction: Boolean) {
        refreshCallState()
    }

    override fun onCallConnected(call: CallBase, audioRouteChange: Boolean, previous: Boolean) {
        // Like onCallDisconnected below, this renders the call from the event and not the current
        // call.
        runOnUiThread { updateCallControls(call) }
    }

    override fun onSketchStopped(enrichedCallingSharedSketch: EnrichedCallingSharedSketch) {
        UiLog.debug(
            logTag,
            "onEventSharedSketchStateChanged",
            "enrichedCallingSharedSketch = " + enrichedCallingSharedSketch + " | isIncoming=" + enrichedCallingSharedSketch.isIncoming
        )
        handleSharedModuleState(CallUtils.getCurrentCall(), enrichedCallingSharedSketch)
    }

    override fun onCallDisconnected(call: CallBase, stayInScreen: Boolean, castFromAudio: Boolean) {
        runOnUiThread { updateCallControls(call) }
    }

    @WorkerThread
    override fun onCallsChanged(
        call: CallBase,
        oldCall: CallBase,
        reason: Int,
        success: Boolean
    ) {
        UiLog.debug(
            logTag,
            "onCallSwapped",
            "call=" + ToStringUtils.describeWmcCall(call) + " previous uri=" + oldCall + " swap reason=" + reason + " success=" + success
        )
        // Only reason 2 is handled; every other reason returns without any UI change.
        if (reason != 2) {
            return
        }
        runOnUiThread { goToInCallScreen() }
        refreshCallState()
        // After a failed change the screen is still brought forward and refreshed, but the
        // subscription is not moved.
        if (!success) {
            return
        }
        UiLog.debug(
            logTag,
            "onCallSwapped",
            "previous call=" + oldCall + " | new call=" + call
        )
        val oldUri = CallUtils.getVideoCallUri(oldCall)
        val newUri = CallUtils.getVideoCallUri(call)
        // The peer moves from the old call's video URI to the new one only when both exist.
        if (oldUri != null && newUri != null) {
            capabilities!!.removePeer(oldUri)
            capabilities!!.addPeer(
                newUri,
                CapabilitiesController.ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY
            )
        }
    }

    /*
      onModifyCallTypeFinished
     */
    @WorkerThread
    override fun onCallTypeModified(
        call: CallBase,
        callType: CallDefinitions.CallType,
        reason: CallDefinitions.ModifyCallTypeStateReason
    ) {
        // Results for calls other than the current one are ignored.
        if (!CallUtils.isCurrentCall(call)) {
            return
        }
        UiLog.debug(logTag, "onModifyCallFinish", "update state")
        val modalHandlers: List<ChatItemBinder> = UiHelper.handlers
        val videoModifyRequest = CallUtils.isVideoCallType(callType)
        // Worked cases: a cancelled or rejected video request keeps this starting message, while
        // the same voice-type results pick their own. A failure picks by request type, and any
        // other reason gives 0.
        var message = 2131886372
        when (reason) {
            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_CANCELLED -> {
                if (!videoModifyRequest) {
                    message = 2131886459
                }
            }
            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_REJECTED -> {
                if (!videoModifyRequest) {
                    message = 2131886461
                }
            }
            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_FAILURE -> {
                message = if (videoModifyRequest) 2131886373 else 2131886460
            }
            else -> message = 0
        }
        // The chosen message and the call are handed to UiActionRunnable on the UI thread.
        runOnUiThread(UiActionRunnable(this, message, call))
    }

    /**
     * Saved-state keys for the dialer numbers and call ids, plus the overlay, action and dialog
     * ids matched in the dispatch methods.
     */
    companion object {
        const val INITIAL_STATE = 0
        const val ARG_NUMBERS_DIALER = "argument_dialer_numbers"
        const val ARG_LAST_CALL_IDS = "argument_last_call_ids"
        private const val DIALER_OVERLAY_ID = "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_DIALER"
        private const val DIALER_NUMBERS_KEY = "sg.caltevia.tpg4gvoice.DIALER_NUMBERS"
        private const val OVERLAY_ACTION_CANCEL = "sg.caltevia.tpg4gvoice.WMCOverlay.CANCEL"
        private const val CALLS_CAMERA_UNAVAILABLE_FOR_UPGRADE =
            "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_FOR_UPGRADE"
    }
}
