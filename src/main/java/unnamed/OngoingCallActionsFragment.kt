/*
 * Drives the actions area of the ongoing-call screen. It shows the peer name, call status and
 * audio state, builds the bottom action bar, lists the other calls, and reacts to call, contact
 * and shared sketch or map events. Call and share callbacks mostly arrive on worker threads and
 * are posted to the UI thread, where refreshUi, updateCallInfo and updateActionBar rebuild the
 * views from CallUtils.getCurrentCall() rather than from the call passed in. User choices come
 * back as string action ids through dispatchOverlayAction and dispatchDialogAction, which route
 * them to the start and show methods. onActivityCreated must run first, and onResume and onStop
 * pair listener registration with the one-second refresh timer.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.RecyclerView

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch

import java.util.Timer
import java.util.TimerTask

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesController
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.components.WrapLinearLayoutManager
import sg.caltevia.tpg4gvoice.components.actionbar.CustomActionsBar
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.locale.LocaleManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Acts as listener for call state, call events, content share, transfer, shared sketch, shared map
 * and call type changes, so one instance receives callbacks from several managers at once. Only
 * showShareSessionOverlay and subscribeSpecificEvents are open, so a subclass can change the share
 * chooser and the content-share subscription but not the refresh flow.
 */
open class OngoingCallActionsFragment : BaseFragment(), CallStateListener, CallOperationListener, ContentShareManager.ShareEventListener, TransferListener, SharedSketchListener, EnrichedCallingMapListener, CallTypeChangeListener {
    /**
     * Created in onActivityCreated and used with !! in onDestroyView, onStop and
     * subscribeSpecificEvents. Any of those calls made before onActivityCreated throws
     * NullPointerException. onCallEnded and onCallsChanged guard it with ?.let instead, so a
     * missing controller only skips moving the subscription there.
     */
    var contentShare: CapabilitiesController? = null

    /**
     * Doubles as the "timer running" flag. startCallTimer returns at once while it is non-null.
     * onStop cancels it and sets it back to null, so the next onResume can schedule a fresh timer
     * instead of silently keeping none.
     */
    var refreshTimer: Timer? = null

    /**
     * Looked up in onActivityCreated and set back to null in onDestroyView. updateCallInfo,
     * updateCallAudioState and startCallTimer dereference it with !!, so they may only run while
     * the view exists.
     */
    var audioStateView: TextView? = null

    /**
     * logTag is the tag passed to every UiLog and UriLogger call in this class. Setting it in init
     * means it is in place before any lifecycle callback logs.
     */
    init {
        logTag = "CallsOngoingActionsFragment"
    }

    /**
     * Passed as the ring argument when an incoming sketch or map request is shown, so true means
     * the request beeps and vibrates. It is set to false as soon as the user accepts, declines or
     * stops a share session, which silences later requests. It is restored from saved state in
     * onActivityCreated and defaults to true.
     */
    @JvmField
    var showSharedPendingRequest: Boolean = true

    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Request code for the contact picker launched by startNewCall. onActivityResult only
         * processes a result that carries this code.
         */
        private const val REQUEST_CODE_CONTACT_POINT_PICKER = 8
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The flag is read only when state is being restored. A fresh fragment keeps the default
        // of true.
        savedInstanceState?.let {
            showSharedPendingRequest = savedInstanceState.getBoolean("BUNDLE_SHOW_SHARED_PENDING_REQUEST", true)
        }

        // Needs the view returned by onCreateView, which exists by the time onActivityCreated
        // runs. A new CapabilitiesController is created each time, and it is bound to this
        // fragment as its listener.
        audioStateView = view!!.findViewById(R.id.call_audio_state)
        contentShare = CapabilitiesController(this)
    }

    /**
     * Any result other than RESULT_OK is logged and dropped before the request code is checked, so
     * a cancelled picker leaves the screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            UiLog.warn(logTag, "onActivityResult", "resultCode= " + resultCode)
            return
        }
        if (requestCode == REQUEST_CODE_CONTACT_POINT_PICKER) {
            // The picker returns a PhoneNumber parcel under this extra. It is mapped to a URI
            // through ContactsUriCache. Only a number that maps to a URI goes on to
            // handleCallAction, with limitEnrichCall set to true, which turns on call tracking and
            // the follow-up capability request there.
            if (data!!.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINT_PICKER_RESULT")) {
                val selectedPhoneNumber: PhoneNumber = data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINT_PICKER_RESULT")!!
                val uri: URI? = ContactsUriCache.uriForPhoneNumber(selectedPhoneNumber)
                if (uri != null) {
                    handleCallAction(uri, true)
                } else UiLog.w(logTag, "doCallAction", "PhoneNumber with no URI received, ignoring..")
            }
        }
    }

    /**
     * Inflates frag_video_call without attaching it, leaving the attach to the fragment manager as
     * usual for onCreateView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.frag_video_call, container, false)

    /**
     * Drops the view references before the view is destroyed, so contentShare and this fragment no
     * longer point at the old view. The controller object itself is kept until onActivityCreated
     * replaces it.
     */
    override fun onDestroyView() {
        audioStateView = null
        contentShare!!.view = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Listeners are registered before the current call is checked. They stay registered even
        // on the early return below, and onStop removes them in every case.
        CallsManager.getInstance().addCallStateListener(this)
        CallsManager.getInstance().addCallEventListener(this)

        val call = CallUtils.getCurrentCall()
        // With no current call, the last foreground call (if any) is still shown through
        // updateCallInfo so its name and state remain visible, and the action bar is then cleared.
        // The contact observer, content-share subscription and timer are not started in this case.
        if (call == null) {
            val foregroundCall: CallBase? = CallUtils.getForegroundCall()
            UiLog.d(logTag, "onResume", "No ongoing call at the moment. Showing end call screen with existing call $foregroundCall")

            foregroundCall?.let {
                updateCallInfo(it)
            }
            showEndCallScreen()
            return
        }

        ContactManager.getInstance().registerObserver(this)

        // Order: subscribe content share for the call's URI, start the one-second timer, which
        // also hides the audio view when CallUtils.isCurrentCallNotRinging() is true, set the
        // audio label, and only then rebuild the whole UI with refreshUi.
        subscribeSpecificEvents()
        startCallTimer()
        updateCallAudioState()
        refreshUi()
    }

    override fun onStop() {
        CallsManager.getInstance().removeCallStateListener(this)
        CallsManager.getInstance().removeCallEventListener(this)

        // The content-share controller is released only when ControlManagerImpl reports the
        // library initialized. Otherwise the release call is skipped.
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()) contentShare!!.release()

        ContactManager.getInstance().unregisterObserver(this)

        // Cancelling alone would leave startCallTimer thinking a timer still runs. Nulling it lets
        // onResume start a new one.
        refreshTimer?.cancel()
        refreshTimer = null

        // All four overlay groups are closed on stop, so no accept or chooser overlay stays around
        // after the screen leaves the foreground. The map and sketch helpers also close their
        // warning dialogs.
        dismissEnrichCallOverlay()
        dismissConferenceOverlay()
        dismissShareMapOverlay()
        dismissShareSketchOverlay()

        super.onStop()
    }

    /**
     * Synchronized on the fragment instance, as updateCallInfo is. Because that monitor is
     * reentrant, calling updateCallInfo from here does not block, while concurrent refreshes are
     * serialized. With no current call it falls back to the end-call screen instead of updating
     * stale data.
     */
    @UiThread
    @Synchronized
    fun refreshUi() {
        with(CallUtils.getCurrentCall()) {
            if (this == null) {
                UiLog.d(logTag, "setUIComponents", "Call disconnected - call uri is null")
                showEndCallScreen()
                return
            }
            updateCallInfo(this)
        }
    }

    /**
     * Mixes two sources. The name, status style, description and overlays use the call argument,
     * while the state picture is taken from CallUtils.getCurrentCall(). The two can differ when
     * onResume passes the foreground call. Every path ends with the action bar, participant list,
     * timer and shared-fragment updates at the bottom.
     */
    @UiThread
    @Synchronized
    fun updateCallInfo(call: CallBase) {
        view!!.findViewById<TextView>(R.id.call_subtitle).text = UiHelper.getCallDisplayName(call)

        with(CallUtils.getCurrentCall()) {
            if (this == null) {
                UiLog.d(logTag, "updateCallStatus", "Call is no longer established - unable to update call status")
            } else {
                view!!.findViewById<ImageView>(R.id.call_pic).setImageResource(UiHelper.findCallHandler(this).getCallStateDrawable(this))
            }
        }

        val tvCallStatus: TextView = view!!.findViewById(R.id.call_status_message)
        val tvMessageWaiting: TextView = view!!.findViewById(R.id.call_message_waiting)

        // When CallUtils.isCurrentCallNotRinging() returns true, status, audio and message-waiting
        // rows are all hidden and the overlay checks below are skipped.
        if (CallUtils.isCurrentCallNotRinging()) {
            tvCallStatus.visibility = View.GONE
            audioStateView!!.visibility = View.GONE

            tvMessageWaiting.visibility = View.GONE
        } else {
            // The status row is shown only when CallsManager says so for this call, and its icon,
            // text and color come from the call handler's TabStyle through
            // showCallStatusIndicator.
            if (CallsManager.getInstance().shouldShowCallStatus(call)) {
                tvCallStatus.visibility = View.VISIBLE
                UiHelper.findCallHandler(call).getStatusStyle(call).also { showCallStatusIndicator(it) }
            } else tvCallStatus.visibility = View.GONE

            audioStateView!!.run {
                // The drawable comes from a theme attribute resolved through AttributeManager, so
                // it follows the active theme.
                setCompoundDrawablesWithIntrinsicBounds(AttributeManager.INSTANCE.getResourceId(2130968976), 0, 0, 0)
                visibility = View.VISIBLE
            }

            tvMessageWaiting.apply {
                text = UiHelper.findCallHandler(call).getDescription(call)

                setCompoundDrawablesWithIntrinsicBounds(UiHelper.getCallNotificationIcon(), 0, 0, 0)

                // For any state other than 2 and 4 the message row is always visible. For those
                // two states, both the row's visibility and the audio view's padding follow
                // CallsPolicyHelper.isContextReady. For example, state 2 with the context not
                // ready hides the row and zeroes all audio padding, while keeping visible rows
                // keeps the left padding.
                if (call.state != 2 && call.state != 4) visibility = View.VISIBLE
                else {
                    if (CallsPolicyHelper.getInstance().isContextReady(context)) {
                        visibility = View.VISIBLE
                        audioStateView!!.setPadding(audioStateView!!.paddingLeft, 0, 0, 0)
                    } else {
                        visibility = View.GONE
                        audioStateView!!.setPadding(0, 0, 0, 0)
                    }
                }
            }

            // The enriched-call overlay may stay open only while the peer has an important
            // composer, the call is holdable and composer data exists. Losing any one of these
            // closes it, so the overlay never outlives its action-bar button.
            val uri = CallUtils.getVideoCallUri(call)
            if ((SharedInstanceHolder2.getInstance() as EnrichedCallManager).hasImportantComposer(uri) && call.isHoldable) {
                val enrichedCallData: CallComposerData? = (SharedInstanceHolder2.getInstance() as EnrichedCallManager).getEnrichedCallData(uri)
                if (enrichedCallData == null || !enrichedCallData.hasComposerData()) {
                    dismissEnrichCallOverlay()
                }
            } else dismissEnrichCallOverlay()

            // Mirrors part of the participants condition in updateActionBar, which needs
            // isTerminal and isHoldable. When either is false the conference overlay is closed.
            if (!call.isTerminal || !call.isHoldable) dismissConferenceOverlay()
        }

        // Tapping the call picture forces a full refreshUi. The listener is reattached on every
        // update, which only replaces the previous one.
        if (view!!.findViewById<View>(R.id.call_pic) != null) view!!.findViewById<View>(R.id.call_pic).setOnClickListener {
            refreshUi()
        }

        // Runs on every branch, including the not-ringing one. startCallTimer is a no-op while the
        // timer runs. removeSharedFragment asks a parent VideoCallFragment to drop its shared
        // sketch or map fragment.
        updateActionBar()
        updateParticipantList()
        startCallTimer()
        removeSharedFragment()
    }

    /**
     * Only clears the action bar and posts that work to the UI thread, so worker-thread callbacks
     * such as onCallEnded can call it directly.
     */
    fun showEndCallScreen() {
        runOnUiThread { clearActionBar() }
    }

    /**
     * Sets only the label text of the audio row. Its icon and visibility are handled by
     * updateCallInfo and startCallTimer.
     */
    @UiThread
    fun updateCallAudioState() {
        val ongoingCall = CallUtils.getCurrentCall()
        if (ongoingCall == null) {
            UiLog.w(logTag, "updateCallAudioState", "Unable to update call audio state. There's no ongoing call")
            return
        }
        audioStateView!!.apply {
            text = UiHelper.findCallHandler(ongoingCall).getCallAudioStateLabel(ongoingCall)
        }
    }

    @WorkerThread
    override fun onCallAudioStatusChanged(call: CallBase) = runOnUiThread {
        updateCallAudioState()
        refreshUi()
    }

    /**
     * Refreshes only the participant list, not the action bar, and posts the work to the UI
     * thread. Most error, cancel and participant callbacks use it as their lightweight refresh.
     */
    fun requestRefresh() = runOnUiThread { updateParticipantList() }

    /**
     * **IMPORTANT** this method will be called from a thread.
     */
    @WorkerThread
    override fun onCallQualityStateChanged(call: CallBase) {
        // Changes on any call other than the current one are ignored. The style is computed on the
        // calling worker thread, and only the view update is posted to the UI thread.
        if (call != CallUtils.getCurrentCall()) return
        val callStatusHandler = UiHelper.findCallHandler(call)
        val styleInfo = callStatusHandler.getStatusStyle(call)
        runOnUiThread { showCallStatusIndicator(styleInfo) }
    }

    @WorkerThread
    override fun onCallUpdated(call: CallBase) {
        // With no calls left, the action bar is not rebuilt. The end-call paths clear it instead.
        if (!CallUtils.hasCalls()) return
        runOnUiThread { updateActionBar() }
    }

    @WorkerThread
    override fun onCallTypeModified(call: CallBase, requested: CallDefinitions.CallType, selected: CallDefinitions.ModifyCallTypeStateReason) {
        // Any type change, whatever was requested or selected, triggers a full refreshUi.
        runOnUiThread { refreshUi() }
    }

    override fun onCallMuted(call: CallBase, status: Boolean, isLocal: Boolean) {
        // No-op
    }

    @WorkerThread
    override fun onCallStarted(call: CallBase) {
        // No-op
    }

    /**
     * The content-share subscription is made on the calling thread before the UI refresh is
     * posted, so the refresh already sees the subscribed URI.
     */
    override fun onCallEstablished(call: CallBase) {
        subscribeSpecificEvents()
        runOnUiThread { refreshUi() }
    }

    /**
     * Chooses among four outcomes. With no current call left, the end screen is shown. When
     * CallUtils.isCurrentCallNotRinging() is true, nothing changes. When the ended call has the
     * same id as the current one, the end screen is shown. Otherwise another call ended while the
     * current one stays, and the UI is updated for the remaining call.
     */
    @WorkerThread
    override fun onCallEnded(call: CallBase) {
        val ongoingCall = CallUtils.getCurrentCall()
        if (ongoingCall == null) {
            showEndCallScreen()
            return
        }

        if (CallUtils.isCurrentCallNotRinging()) {
            UiLog.d(logTag, "onCallEnded", "call terminated while having an ingoing pending call | do nothing")
            return
        } else if (call.callId.equals(ongoingCall.callId)) {
            showEndCallScreen()
            return
        } else {
            // The merge selector is closed because its candidate list may now include the ended
            // call.
            unnamed.dismissDialogs(this, "sg.caltevia.tpg4gvoice.CALLS_MERGE_SELECTOR")

            val contentShareOld = CallUtils.getVideoCallUri(call)
            val contentShareNew = CallUtils.getVideoCallUri(ongoingCall)

            UiLog.d(logTag, "onCallEnded", "update content share callback, unsubscribe: " + contentShareOld + "subscribe: " + contentShareNew)

            // The content-share subscription moves from the ended call's URI to the current call's
            // URI only when both are known. With either one missing, the old subscription is left
            // untouched.
            if (contentShareOld != null && contentShareNew != null) {
                contentShare?.let {
                    it.removePeer(contentShareOld)
                    contentShare!!.addPeer(contentShareNew, CapabilitiesController.ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY)
                }
                UiLog.d(logTag, "onCallEnded", "update content share callback, unsubscribe: " + contentShareOld + "subscribe: " + contentShareNew)
            }

            runOnUiThread { refreshUi() }
        }
    }

    /**
     * Removes any shared sketch or map fragment and rebuilds the bar, whether or not reconnecting
     * is true.
     */
    override fun onCallDisconnected(call: CallBase, reconnecting: Boolean, isLocal: Boolean) {
        runOnUiThread {
            removeSharedFragment()
            updateActionBar()
        }
    }

    override fun onCallHeld(call: CallBase, localHold: Boolean) {
        // No-op
    }

    override fun onCallResumed(call: CallBase, localResume: Boolean) {
        // No-op
    }

    override fun onCallRinging(call: CallBase, remotelyRinging: Boolean) {
        // No-op
    }

    override fun onCallModified(call: CallBase, modifyCallType: CallDefinitions.ModifyCallType, remotelyModified: Boolean) {
        // No-op
    }

    /**
     * Only reason value 2 is handled. Every other reason returns after logging. A failed change
     * just refreshes the participant list. A successful one moves the content-share subscription
     * from the previous call's URI to the new call's URI, in the same way onCallEnded does, and
     * then refreshes.
     */
    @WorkerThread
    override fun onCallsChanged(call: CallBase, previousCall: CallBase, reason: Int, success: Boolean) {
        UiLog.d(logTag, "onCallSwapped", ToStringUtils.describeWmcCall(call).toString() + " previous uri=" + previousCall + " swap reason=" + reason + " success=" + success)
        if (reason != 2) return

        if (!success) {
            requestRefresh()
            return
        } else {
            val contentShareOld = CallUtils.getVideoCallUri(previousCall)
            val contentShareNew = CallUtils.getVideoCallUri(call)

            UriLogger.log("update content share callback, unsubscribe previous call subscribe: ", contentShareNew, logTag, "onCallSwapped")

            if (contentShareOld != null && contentShareNew != null) {
                contentShare?.let {
                    it.removePeer(contentShareOld)
                    contentShare!!.addPeer(contentShareNew, CapabilitiesController.ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY)
                }
            }
            requestRefresh()
        }
    }

    override fun onCallConnected(call: CallBase, switchingDevice: Boolean, isLocal: Boolean) {
        // No-op
    }

    /**
     * Always returns false, whatever call type is requested.
     */
    @WorkerThread
    override fun supportsCallTypeChange(call: CallBase, requested: CallDefinitions.CallType): Boolean = false

    override fun onBytesReceived(numBytes: Long, duration: Long) {
        // No-op
    }

    override fun onBytesSent(numBytes: Long, duration: Long) {
        // No-op
    }

    /**
     * Returns true for the six overlay ids this fragment shows or handles in
     * dispatchOverlayAction. Every other id returns false.
     */
    override fun handleFileRequest(overlayId: String): Boolean = when (overlayId) {
        "sg.caltevia.tpg4gvoice.OVERLAY_ID_ENRICH_CALL",
        "sg.caltevia.tpg4gvoice.OVERLAY_ID_CONFERENCE_PARTICIPANTS",
        "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_SKETCH_ACCEPT",
        "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_MAP_ACCEPT",
        "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_SESSION_OVERLAY",
        "sg.caltevia.tpg4gvoice.OVERLAY_ID_OVERFLOW_ACTIONS_BAR" -> true
        else -> false
    }

    /**
     * With exactly two calls, the transfer happens at once: the peer of the second list entry is
     * dropped after a toast. For example, calls [A, B] drop B's peer. With any other count, a
     * priority-6 background task receives the profile size pair and the full list.
     */
    @SuppressLint("WrongThread")
    @UiThread
    fun startTransferAction() {
        val calls = CallUtils.getCalls()
        if (calls.size == 2) {
            val peerToTransfer = calls[1].peer
            MissedCallNotifier.showToast(R.string.calls_transferring_call_to)
            CallsManager.getInstance().dropParticipant(peerToTransfer)
            return
        }

        val displaySize = AppUtils.getDimensionPair(context, R.dimen.contact_profile_width, R.dimen.contact_profile_width_detailed)
        val taskBuilder = WmcTask.Builder(logTag + ".startTransferAction")
        taskBuilder.priority = 6
        taskBuilder.setRunnable(DispatchRunnable9(this, displaySize, calls))
        ThreadManager.execute(WmcTask(taskBuilder))
    }

    /**
     * The first entry of CallUtils.getCalls() becomes the base call and is removed, so the
     * candidates are the rest. Zero candidates only logs. Exactly one is merged without asking.
     * Two or more open a selector built by MergeDialogTask on a background thread. For example,
     * calls [A, B, C] with all three connected and no slot limit give candidates {B, C}, so the
     * selector opens.
     */
    fun startMergeAction() {
        val callsList = CallUtils.getCalls()

        if (callsList.size == 0) {
            UiLog.w(logTag, "startMergeAction", "there are no calls")
            return
        }

        val baseCall = callsList.removeAt(0)

        val mergeableCalls = findMergeableCalls(baseCall, callsList)
        if (mergeableCalls.size < 1) {
            UiLog.w(logTag, "startMergeAction", "there are no available calls to merge")
            return
        } else if (mergeableCalls.size == 1) {
            // Merge directly
            val itt = mergeableCalls.iterator()
            // Collects candidate call ids into a set. On this branch the set always holds exactly
            // one id.
            val idsToMerge: HashSet<String> = HashSet<String>().also { idsToMerge ->
                while (itt.hasNext()) idsToMerge.add(itt.next().callId)
            }

            // The tag "ongoing-call" is the same caller id used in StartCallParams, so merges and
            // calls started here carry the same origin.
            CallsManager.getInstance().mergeCalls(baseCall.callId, idsToMerge, null, "ongoing-call")
            return
        }

        // show merge candidates selector
        val displaySize = AppUtils.getDimensionPair(context, R.dimen.contact_profile_width, R.dimen.contact_profile_width_detailed)

        val taskBuilder = WmcTask.Builder(logTag + ".startMergeAction")
        taskBuilder.priority = 6
        taskBuilder.setRunnable(MergeDialogTask(this, displaySize, baseCall, mergeableCalls))
        ThreadManager.execute(taskBuilder.build())
    }

    /**
     * Starts a voice-only call with tech 1 and enrich turned off. Tracking happens only when
     * limitEnrichCall is true. When the audio permission helper returns false, this method stops,
     * and only the Runnable handed to the helper, which repeats the same start, can place the
     * call. This prevents a double start.
     */
    fun startIpVoiceCall(uri: URI, limitEnrichCall: Boolean) {
        val type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        if (limitEnrichCall) CallEventTracker.trackVoiceCall(context, uri)
        if (!CallUtils.ensureRecordAudioPermission(this@OngoingCallActionsFragment, Runnable { startCallToUri(uri, type, 1, false) })) return
        startCallToUri(uri, type, 1, false)
    }

    /**
     * Same flow as startIpVoiceCall but video-only, gated by the video permission helper. Tracking
     * again depends only on limitEnrichCall.
     */
    fun startVideoCall(uri: URI, limitEnrichCall: Boolean) {
        val type = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
        if (limitEnrichCall) CallEventTracker.trackVideoCall(context, uri)
        if (!CallUtils.requestVideoCallPermissions(this@OngoingCallActionsFragment, Runnable { startCallToUri(uri, type, 1, false) })) return
        startCallToUri(uri, type, 1, false)
    }

    /**
     * Uses tech 2 and gates on the Bluetooth connect permission. Unlike the other two, it does no
     * tracking and passes limitEnrichCall through as useEnrichCall.
     */
    fun startVoiceCall(uri: URI, limitEnrichCall: Boolean) {
        val type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        if (!CallUtils.ensureBluetoothConnectPermission(this@OngoingCallActionsFragment, Runnable { startCallToUri(uri, type, 2, limitEnrichCall) })) return
        startCallToUri(uri, type, 2, limitEnrichCall)
    }

    fun startChat() {
        val ongoingCall = CallUtils.getCurrentCall()
        if (ongoingCall == null) {
            UiLog.d(logTag, "startChat", "Unable to start chat. There's no ongoing call at the moment")
            return
        }

        CallUtils.getVideoCallUri(ongoingCall)

        // Builds an SMS intent for the current call's peer username. If no activity handles it,
        // the failure is logged and a toast is shown.
        val intent = SharedHelperHolder.getHelper().createSmsIntent(ongoingCall.peer.username)
        val startSuccess = AppUtils.safeStartFragmentActivity(this@OngoingCallActionsFragment, intent)
        if (!startSuccess) {
            UiLog.w(logTag, "startChat", "No application to handle intent. $intent")
            MissedCallNotifier.showToast(R.string.start_chat_impossible)
        }
    }

    @UiThread
    fun showEnrichCallOverlay() {
        // Closes any existing instance first, so repeated taps leave at most one enriched-call
        // overlay.
        dismissEnrichCallOverlay()

        val drawableRes: Int = AttributeManager.INSTANCE.getResourceId(R.attr.img_bk_05)

        val overlay = WMCOverlayEnrichCall("sg.caltevia.tpg4gvoice.OVERLAY_ID_ENRICH_CALL", false, true, drawableRes)
        WmcOverlayHelper.showOverlay(this@OngoingCallActionsFragment, overlay)
    }

    @UiThread
    fun dismissEnrichCallOverlay() {
        WmcOverlayHelper.dismissOverlays(this@OngoingCallActionsFragment, "sg.caltevia.tpg4gvoice.OVERLAY_ID_ENRICH_CALL")
    }

    @UiThread
    fun showConferenceOverlay() {
        // Same dismiss-then-show order as the enriched-call overlay, so only one participants
        // overlay is open.
        dismissConferenceOverlay()

        val drawableRes: Int = AttributeManager.INSTANCE.getResourceId(R.attr.img_bk_04)

        val overlay = OverlayParticipants("sg.caltevia.tpg4gvoice.OVERLAY_ID_CONFERENCE_PARTICIPANTS", false, true, drawableRes)
        WmcOverlayHelper.showOverlay(this@OngoingCallActionsFragment, overlay)
    }

    @UiThread
    fun dismissConferenceOverlay() {
        WmcOverlayHelper.dismissOverlays(this@OngoingCallActionsFragment, "sg.caltevia.tpg4gvoice.OVERLAY_ID_CONFERENCE_PARTICIPANTS")
    }

    /**
     * Works as a toggle. An active sketch session is stopped first, or else an active map session.
     * Only when neither is active is the chooser shown. Stopping also clears
     * showSharedPendingRequest and rebuilds the bar from an empty state.
     */
    fun startShareSketchAndMap() {
        if ((SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).isSharedSketchActive()) {
            showSharedPendingRequest = false
            (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).stopSharedSketchSession()
            clearActionBar()
            updateActionBar()
        } else if ((SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).isSharedMapActive()) {
            showSharedPendingRequest = false
            (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).stopSharedMapSession()
            clearActionBar()
            updateActionBar()
        } else showShareSessionOverlay()
    }

    @UiThread
    open fun showShareSessionOverlay() {
        // The chooser's item ids START_SHARE_MAP and START_SHARE_SKETCH come back through
        // dispatchOverlayAction under the share-session overlay id, and there a warning replaces
        // the start when a session already exists.
        val sharedSketchOverlay = WmcOverlayFlow.newOverlay("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_SESSION_OVERLAY").apply {
            // The builder's enabled flag becomes the overlay's isCancelable.
            enabled = true
            addItem(WMCOverlayFlowAction.builder("sg.caltevia.tpg4gvoice.START_SHARE_MAP").apply {
                setTitleRes(R.string.calls_share_map)
                badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_share_map)
                startShareMapAction()
                enabled = false
            })

            addItem(WMCOverlayFlowAction.builder("sg.caltevia.tpg4gvoice.START_SHARE_SKETCH").apply {
                setTitleRes(R.string.calls_share_sketch)
                badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_share_sketch)
                startShareSketchAction()
                enabled = false
            })
        }.createOverlay()

        WmcOverlayHelper.showOverlay(this, sharedSketchOverlay)
    }

    fun startShareSketchAction(): Boolean {
        val actionStarted: Boolean = false

        val activeCall: CallBase? = CallUtils.getCurrentCall()
        if (activeCall == null) return actionStarted

        with(CallUtils.getVideoCallUri(activeCall)) {
            if (this == null) return actionStarted

            if (!CallUtils.canSwitchCall(activeCall, 15)) return actionStarted

            SharedSketchHelper.isAvailable(this)
        }

        return actionStarted
    }

    fun startShareMapAction(): Boolean {
        val actionStarted: Boolean = false

        val activeCall: CallBase? = CallUtils.getCurrentCall()
        if (activeCall == null) return actionStarted

        with(CallUtils.getVideoCallUri(activeCall)) {
            if (this == null) return actionStarted

            if (!CallUtils.canSwitchCall(activeCall, 15)) return actionStarted

            CollectionUtils2.singletonArrayList(this)
            CallSettings.isSharedMapSupported()
        }

        return actionStarted
    }

    /**
     * Posts dismissSharedSession to the UI thread.
     */
    override fun onSketchStopped(data: EnrichedCallingSharedSketch?) {
        runOnUiThread { dismissSharedSession() }
    }

    /**
     * If the base call's slot is 1 and any listed call has a slot above 1, an empty set is
     * returned at once, dropping matches already found. Otherwise the calls whose isConnected
     * equals the base call's are kept. For example, a connected base in slot 1 with [B connected
     * slot 1, C slot 3] adds B, then returns empty at C. The HashSet also collapses duplicate
     * entries.
     */
    fun findMergeableCalls(baseCall: CallBase, calls: List<CallBase>): Set<CallBase> {
        val results = HashSet<CallBase>()

        val isConnected: Boolean = baseCall.isConnected
        val hasConducSlot = baseCall.slot == 1

        for (call in calls) {
            if (hasConducSlot && call.slot > 1) return HashSet(0)
            if (isConnected != call.isConnected) continue
            results.add(call)
        }
        return results
    }

    fun startNewCall() {
        // Before the library is initialized, the system dialer is opened instead of the in-app
        // picker, and no result comes back here.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()) {
            startActivity(SharedHelperHolder.getHelper().createDialerIntent(activity))
            return
        }

        val pickerType = ContactPickerType.PICK_CONTACT_POINT
        val primaryList = ListUtils.createList<Contact>()
        val excludedItems = ArrayList<Contact>()
        val includedNumbers = ArrayList<ParameterItem>()
        val excludedNumbers = ArrayList<ParameterItem>()
        val disabledNumbers = ArrayList<ParameterItem>()
        // The picker lists all contacts when the all-contacts setting is on or the policy context
        // is ready. Otherwise it lists only RCS entries. The list holds one entry type.
        val entryTypes = CollectionUtils2.singletonArrayList(if (CallSettings.isAllContactsPickerEnabled() || CallsPolicyHelper.getInstance().isContextReady(requireActivity())) ContactEntry.ALL else ContactEntry.RCS)
        val intentFactory = SharedHelperHolder.getHelper()
        val hostActivity = activity
        val params = ListItemModel()
        params.type = pickerType
        params.capability = null
        params.items = entryTypes
        params.count = 2
        params.titleRes = R.string.transfer_to
        params.title = null
        params.subtitle = null
        params.descriptionRes = 0
        params.position = 1
        params.enabled = true
        params.visible = true
        params.level = -1
        params.flagM = false
        params.flagN = false
        params.flagO = false
        params.flagP = true
        params.flagQ = false
        params.labelRes = 0
        params.selected = false
        params.primaryList = primaryList
        params.secondaryList = excludedItems
        params.firstGroup = includedNumbers
        params.secondGroup = excludedNumbers
        params.thirdGroup = disabledNumbers
        params.itemMode = 1
        params.expanded = true
        // The result returns to onActivityResult under REQUEST_CODE_CONTACT_POINT_PICKER, where
        // the chosen number is turned into a call.
        startActivityForResult(intentFactory.createContactPickerIntent(hostActivity, params), REQUEST_CODE_CONTACT_POINT_PICKER)
    }

    /**
     * Does nothing once the fragment is no longer alive. true removes the proximity lock and false
     * acquires it.
     */
    fun setKeepScreenOn(keepScreenOn: Boolean) {
        if (!CompatUtils.isFragmentAlive(this)) return
        if (keepScreenOn) ProximityLockUtils.removeProximityLock() else ProximityLockUtils.acquireProximityLock()
    }

    /**
     * Posts resumeSharedSession to the UI thread.
     */
    override fun onSharedMapCleared(data: EnrichedCallingSharedMap?) {
        runOnUiThread { resumeSharedSession() }
    }

    /**
     * Every handled pair returns true. Unknown actions within a known overlay, and unknown
     * overlays, fall through to the superclass.
     */
    override fun dispatchOverlayAction(overlayId: String, action: String, extraOverlayData: BundleParcel): Boolean {
        when (overlayId) {
            "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_SKETCH_ACCEPT" -> {
                // Declining shows a cancel message, silences later rings and rejects the pending
                // sketch session.
                if ("sg.caltevia.tpg4gvoice.DECLINE_SHARE_SKETCH" == action) {
                    showStatusMessage(R.string.dialog_menu_cancel)
                    showSharedPendingRequest = false
                    (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).rejectSharedSketchSession()
                    return true
                } else if ("sg.caltevia.tpg4gvoice.ACCEPT_SHARE_SKETCH" == action) {
                    showSharedPendingRequest = false

                    val mSharedSketchAndMapManager: SharedSketchAndMapManagerImpl = SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl
                    UiLog.d("SharedSketchAndMapManager", "acceptSharedSketchSession", ToStringUtils.describeEnrichedCallingData(mSharedSketchAndMapManager.currentSession))

                    // Accepting uses the manager's current session id. With no session, this is
                    // only logged, and the action still counts as handled.
                    if (mSharedSketchAndMapManager.currentSession == null) {
                        UiLog.d("SharedSketchAndMapManager", "acceptSharedSketchSession", "we have no current session")
                    } else COMLibApp.comLibInstance().apis().enrichedCalling().acceptSharedSketch(mSharedSketchAndMapManager.currentSession.id)

                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_SESSION_OVERLAY" -> {
                if ("sg.caltevia.tpg4gvoice.START_SHARE_SKETCH" == action) {
                    val sessionData: EnrichedCallingSharedModuleData? = (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).currentSession

                    // When any session already exists, a warning dialog asks before replacing it.
                    // The new empty data instance is used only for its serviceType, which the
                    // dialog stores for dispatchDialogAction.
                    if (sessionData != null) {
                        showSharedSessionWarning(sessionData, EnrichedCallingSharedSketch())
                        return true
                    }
                    startSharedSketch()
                    return true
                } else if ("sg.caltevia.tpg4gvoice.START_SHARE_MAP" == action) {
                    val sessionData: EnrichedCallingSharedModuleData? = (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).currentSession

                    if (sessionData != null) {
                        showSharedSessionWarning(sessionData, EnrichedCallingSharedMap())
                        return true
                    }

                    // Check if Google Play Services are available
                    if (!AppUtils.isGooglePlayServicesAvailable(activity)) {
                        Toast.makeText(activity, getString(R.string.map_google_api_services_fail), Toast.LENGTH_LONG).show()
                        return true
                    }
                    startSharedMap()
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_MAP_ACCEPT" -> {
                if ("sg.caltevia.tpg4gvoice.DECLINE_SHARE_MAP" == action) {
                    showStatusMessage(R.string.dialog_menu_cancel)
                    showSharedPendingRequest = false
                    (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).rejectSharedMapSession()
                    return true
                } else if ("sg.caltevia.tpg4gvoice.ACCEPT_SHARE_MAP" == action) {
                    // Without fine location permission, the permission is requested with code 61
                    // from the current activity, and acceptance is deferred to the Runnable. The
                    // Runnable clears the ring flag and accepts the map session.
                    if (!PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionUtils.requestPermissionsWithAction(61, BaseActivity.currentActivity, Runnable {
                            showSharedPendingRequest = false
                            (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).acceptSharedMapSession()
                        }, Manifest.permission.ACCESS_FINE_LOCATION)
                        return true
                    }

                    // Check if Google Play Services are available
                    if (!AppUtils.isGooglePlayServicesAvailable(activity)) {
                        UiLog.w(logTag, "processOnOverlayResult", "Accept. Google Play services are not installed")
                        Toast.makeText(COMLibApp.getContext(), R.string.map_google_api_services_fail, Toast.LENGTH_LONG).show()
                        return true
                    }

                    // The ring flag is cleared before accepting, so later map or sketch requests
                    // arrive silently.
                    showSharedPendingRequest = false
                    (SharedSketchAndMapManager.getInstance()
                            as SharedSketchAndMapManagerImpl)
                        .acceptSharedMapSession()
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.OVERLAY_ID_OVERFLOW_ACTIONS_BAR" -> when (action) {
                "sg.caltevia.tpg4gvoice.ACTION_CHAT" -> {
                    startChat()
                    return true
                }
                "sg.caltevia.tpg4gvoice.ACTION_MERGE" -> {
                    startMergeAction()
                    return true
                }
                "sg.caltevia.tpg4gvoice.ACTION_SHARE_SKETCH_AND_MAP" -> {
                    startShareSketchAndMap()
                    return true
                }
                "sg.caltevia.tpg4gvoice.ACTION_TRANSFER_CALL" -> {
                    startTransferAction()
                    return true
                }
                "sg.caltevia.tpg4gvoice.ACTION_NEW_CALL" -> {
                    startNewCall()
                    return true
                }
                "sg.caltevia.tpg4gvoice.ACTION_ENRICHED" -> {
                    showEnrichCallOverlay()
                    return true
                }
                "sg.caltevia.tpg4gvoice.ACTION_CONFERENCE_PARTICIPANTS" -> {
                    showConferenceOverlay()
                    return true
                }
            }
        }
        return super.dispatchOverlayAction(overlayId, action, extraOverlayData)
    }

    override fun dispatchDialogAction(dialogId: String, actionId: String, args: BundleParcel): Boolean {
        // Read only by the airplane-mode case, where it becomes true after the user answers
        // positive.
        var dismissFragment = false
        when (dialogId) {
            "sg.caltevia.tpg4gvoice.LOCATION_IMPROVE_PROVIDER", "sg.caltevia.tpg4gvoice.LOCATION_IS_NOT_ENABLE" -> {
                // A positive answer opens the system location source settings. If no activity
                // handles that intent, a snackbar is shown. A negative answer falls through to the
                // superclass.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    val startSuccess = AppUtils.safeStartFragmentActivity(this, intent)
                    if (!startSuccess) {
                        UiLog.w(logTag, "processOnDialogResult", "No application to handle intent. $intent")
                        AppUtils.showSnackbar(activity, R.string.action_settings_failed, 0)
                    }
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION",
            "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL",
            "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT",
            "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED",
            "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE" -> {
                // These start-call problem dialogs are all handed to
                // UiHelper.handleResumeStartCallDialog with their id, action and args.
                UiHelper.handleResumeStartCallDialog(this, dialogId, actionId, args)
                return true
            }
            "sg.caltevia.tpg4gvoice.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                // The args carry the start-call result code and params. The URI of the first peer
                // is the one offered for unblocking. A positive answer with a URI unblocks it, and
                // the dispatcher gets the result and params. Any other answer, or no URI, reports
                // a start failure without dismissing.
                val callResult = args.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Int
                val startCallParams = args.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS") as StartCallParams
                val blockedUri = PeerUtils.toUri(startCallParams.peers.iterator().next() as Peer)

                if (blockedUri != null && "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    (BlackListManager.getInstance() as BlackListManagerImpl).unblockPeer2(blockedUri, UnblockResultDispatcher(this, callResult, startCallParams))
                    return true
                }
                UiHelper.handleCallStartFailure(this, callResult, false, startCallParams)

                return true
            }
            "sg.caltevia.tpg4gvoice.CALLS_TRANSFER_CALL_TO" -> {
                // Acts only when unnamed.isWmcActionId returns false for the action id. The peer
                // stored under CALL_PEER is then dropped after the same toast startTransferAction
                // uses.
                if (!unnamed.isWmcActionId(actionId)) {
                    val peerToTransfer = args.getParcelable("sg.caltevia.tpg4gvoice.CALL_PEER") as Peer
                    MissedCallNotifier.showToast(R.string.calls_transferring_call_to)
                    CallsManager.getInstance().dropParticipant(peerToTransfer)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CALLS_SHARE_MAP_WARNING", "sg.caltevia.tpg4gvoice.CALLS_SHARE_SKETCH_WARNING" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {

                    // The int is the ordinal stored by showSharedSessionWarning, so it matches the
                    // ServiceType enum order. A map value starts a map and a sketch value starts a
                    // sketch. Any other value starts nothing but is still consumed.
                    val sessionType: Int = args.getSerializable("sg.caltevia.tpg4gvoice.SERVICE_TYPE") as Int

                    if (sessionType == EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDMAP.ordinal) startSharedMap()
                    else if (sessionType == EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDSKETCH.ordinal) startSharedSketch()

                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CALLS_CALL_FROM_CALL_SCREEN" -> {
                // These option ids come from the chooser built in handleCallAction, which stores
                // the URI under the same key. All three pass limitEnrichCall as true. The CHAT
                // option has no case here and falls through to the superclass.
                if ("sg.caltevia.tpg4gvoice.IP_VOICE_CALL" == actionId) {
                    startIpVoiceCall(args.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI, true)
                    return true
                } else if ("sg.caltevia.tpg4gvoice.IP_VIDEO_CALL" == actionId) {
                    startVideoCall(args.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI, true)
                    return true
                } else if ("sg.caltevia.tpg4gvoice.CS_CALL" == actionId) {
                    startVoiceCall(args.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI, true)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE" -> {
                // A positive answer opens airplane-mode settings and marks the fragment for
                // dismissal. In every case handleCallStartFailure then runs, with dismissal true
                // only after a positive answer.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    val intent: Intent = SharedHelperHolder.getHelper().getAirplaneModeSettingsIntent()
                    val startSuccess = AppUtils.safeStartActivity(requireContext(), intent)
                    if (!startSuccess) {
                        UiLog.w(logTag, "processOnDialogResult", "No application to handle intent. $intent")
                        MissedCallNotifier.showToast(R.string.action_settings_failed)
                    }
                    dismissFragment = true
                }
                UiHelper.handleCallStartFailure(this, args.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Int, dismissFragment, args.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS") as StartCallParams)
                return true
            }
            "sg.caltevia.tpg4gvoice.CALLS_MERGE_SELECTOR" -> {
                // The base id is taken from the first checked option that has one, and every
                // option's call id is collected. For example, options [{BASE=A, CALL=B}, {BASE=A,
                // CALL=C}] merge A with {B, C}. Nothing merges without a base id or call ids.
                // Negative is consumed silently.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    @Suppress("UNCHECKED_CAST")
                    val mResultBundleBottomOptions = args.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_CHECKED_OPTIONS_DATA") as List<BundleParcel>

                    var idSelected: String? = null
                    val callIdsToMerge = HashSet<String?>()
                    for (optionData in mResultBundleBottomOptions) {
                        if (TextUtils.isEmpty(idSelected)) idSelected = optionData.getSerializable("sg.caltevia.tpg4gvoice.BASE_CALL_ID") as String?
                        callIdsToMerge.add(optionData.getSerializable("sg.caltevia.tpg4gvoice.CALL_ID") as String?)
                    }

                    if (!TextUtils.isEmpty(idSelected) && !CollectionUtils2.isEmptyCollection(callIdsToMerge)) {
                        MissedCallNotifier.showToast(R.string.call_merging)
                        CallsManager.getInstance().mergeCalls(idSelected!!, callIdsToMerge, null, "ongoing-call")
                    }
                    return true
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" == actionId) return true
            }
        }
        return super.dispatchDialogAction(dialogId, actionId, args)
    }

    /**
     * Rebuilds the bar in a fixed order: participants, enriched, chat, switch camera, new call,
     * merge. Each item is added only when its own condition holds on a fresh read of the current
     * call. It returns early while no view exists.
     */
    fun updateActionBar() {
        if (view == null) return

        val actionsBar: CustomActionsBar = view!!.findViewById(R.id.actions_bar)
        val actions = ArrayList<ActionBarItem>()

        val currentCall: CallBase? = CallUtils.getCurrentCall()
        var mergeEnabled = false
        // Participants appear only for a terminal, holdable call whose slot is above 1. These are
        // the same first two conditions that keep the conference overlay open in updateCallInfo.
        if (currentCall != null && currentCall.isTerminal && currentCall.isHoldable && currentCall.slot > 1) {
            val participantsBox = ActionBarItem.Builder("sg.caltevia.tpg4gvoice.ACTION_CONFERENCE_PARTICIPANTS").apply {
                subtitle = getString(R.string.call_participants).uppercase((LocaleManager.getInstance() as LocaleManagerImpl).locale)
                badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_group)
                clickListener = View.OnClickListener { showConferenceOverlay() }
                lineCount = 3
            }

            actions.add(ActionBarItem(participantsBox))
        }

        val enrichedCall: CallBase? = CallUtils.getCurrentCall()
        val enrichedUri: URI? = if (enrichedCall != null) CallUtils.getVideoCallUri(enrichedCall) else null
        // Shown under the same composer and holdable test that keeps the enriched overlay open in
        // updateCallInfo.
        if (enrichedCall != null && enrichedUri != null && (SharedInstanceHolder2.getInstance() as EnrichedCallManager).hasImportantComposer(enrichedUri) && enrichedCall.isHoldable) {
            val enrichedAction = ActionBarItem.Builder("sg.caltevia.tpg4gvoice.ACTION_ENRICHED").apply {
                subtitle = getString(R.string.settings_button)
                iconResId = AttributeManager.INSTANCE.getResourceId(2130968949)
                clickListener = View.OnClickListener { showEnrichCallOverlay() }
                lineCount = 1
            }
            actions.add(ActionBarItem(enrichedAction))
        }

        val chatCheckCall: CallBase? = CallUtils.getCurrentCall()
        var chatEnabled = false
        // The chat enabled state uses stricter rules than chat visibility below: the call must
        // also not be muted and must pass canSwitchCall with 15, and then the chat setting
        // decides. For example, a muted call shows a disabled chat button.
        if (chatCheckCall != null && CallUtils.canTerminateCall(chatCheckCall) && !CallUtils.isCurrentCallMuted() && CallUtils.canSwitchCall(chatCheckCall, 15)) {
            chatEnabled = CallSettings.isChatDuringCallEnabled()
        }

        val chatCall: CallBase? = CallUtils.getCurrentCall()
        if (chatCall != null && CallUtils.canTerminateCall(chatCall) && CallUtils.canSwitchCall(chatCall, 2)) {
            val chatAction = ActionBarItem.Builder("sg.caltevia.tpg4gvoice.ACTION_CHAT").apply {
                subtitle = getString(R.string.chat)
                iconResId = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_chat)
                badgeCount = AttributeManager.INSTANCE.getResourceId(2130968957)
                clickListener = View.OnClickListener { startChat() }
                lineCount = 3
                enabled = chatEnabled
            }

            actions.add(ActionBarItem(chatAction))
        }

        val cameraCall: CallBase? = CallUtils.getCurrentCall()
        // Shown for any holdable call. It is enabled only when the call is not terminal and either
        // no camera session exists for its URI or that session's video is not hidden.
        if (if (cameraCall == null) false else cameraCall.isHoldable) {
            val switchCameraAction = ActionBarItem.Builder("sg.caltevia.tpg4gvoice.ACTION_SWITCH_CAMERA").apply {
                subtitle = getString(R.string.settings_button)
                iconResId = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_switch_camera)
                clickListener = View.OnClickListener { CallVolumeUpdater.INSTANCE.run() }
                lineCount = 1
            }
            val call: CallBase? = CallUtils.getCurrentCall()
            val cameraEnabled: Boolean
            if (call != null && !call.isTerminal) {
                val session = WmcVideoDeviceFactory.instance.findCameraSession(call.uri)
                cameraEnabled = if (session == null) true else !session.hideVideo
            } else {
                cameraEnabled = false
            }
            switchCameraAction.enabled = cameraEnabled
            actions.add(ActionBarItem(switchCameraAction))
        }

        val newCallCall: CallBase? = CallUtils.getCurrentCall()
        // Needs a terminable call and room for more waiting calls, plus either the new-call
        // setting or a ready policy context.
        if (newCallCall != null && CallUtils.canTerminateCall(newCallCall) && CallsManager.getInstance().allowMoreWaitingCalls() && (CallSettings.isNewCallAllowed() || CallsPolicyHelper.getInstance().isContextReady(requireContext()))) {
            val newCallAction = ActionBarItem.Builder("sg.caltevia.tpg4gvoice.ACTION_NEW_CALL").apply {
                subtitle = getString(R.string.calls_start_new_call_button)
                iconResId = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_dial)
                badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_add)
                clickListener = View.OnClickListener { startNewCall() }
                lineCount = 3
            }
            actions.add(ActionBarItem(newCallAction))
        }

        val mergeCall: CallBase? = CallUtils.getCurrentCall()
        val mergeAvailable: Boolean
        if (mergeCall != null) {
            // The merge button is shown only when CallUtils.isCurrentCallNotRinging() is false,
            // more than one call exists and CallsManager supports merging this call. It is enabled
            // only when findMergeableCalls finds a candidate among the other calls, so a visible
            // but disabled merge means no compatible call.
            val canMerge: Boolean = CallsManager.getInstance().callList.size > 1 && CallsManager.getInstance().supportsMerge(mergeCall)
            UiLog.d(logTag, "isMergeAvailable", "can merge=$canMerge")
            mergeAvailable = !CallUtils.isCurrentCallNotRinging() && canMerge
        } else {
            mergeAvailable = false
        }
        if (mergeAvailable) {
            val mergeAction = ActionBarItem.Builder("sg.caltevia.tpg4gvoice.ACTION_MERGE").apply {
                subtitle = getString(R.string.calls_merge)
                iconResId = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_merge)
                badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_merge_badge)
                clickListener = View.OnClickListener { startMergeAction() }
                lineCount = 3
            }
            val baseCall: CallBase? = CallUtils.getCurrentCall()
            if (baseCall != null) {
                val otherCalls = CallUtils.getCalls()
                // The base call here is removed from the list by equality, whereas
                // startMergeAction removes index 0. Both give the same candidates while the
                // current call is first in the list.
                otherCalls.remove(baseCall)
                if (findMergeableCalls(baseCall, otherCalls).size > 0) {
                    mergeEnabled = true
                }
            }
            mergeAction.enabled = mergeEnabled
            actions.add(ActionBarItem(mergeAction))
        }

        val iterator = CallsManager.getInstance().callList.iterator()
        while (iterator.hasNext() && iterator.next().state == 1) {
        }

        // Replaces every item in the bar, and the ClickDispatcher routes clicks for this fragment.
        actionsBar.setCustomActions(actions, ClickDispatcher(this, actionsBar))

        // A chooser that is already open is shown again, so it reflects the state after the bar
        // rebuild.
        if (WmcOverlayHelper.isOverlayVisible(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_SESSION_OVERLAY")) showShareSessionOverlay()
    }

    /**
     * true rejects the pending map session and false stops the running one. showShareMapRequest
     * passes true and resumeSharedSession passes false.
     */
    fun handleSharedMapAction(accept: Boolean) {
        if (accept) (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).rejectSharedMapSession()
        else (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).stopSharedMapSession()
    }

    /**
     * The sketch counterpart: true rejects and false stops. showShareSketchRequest passes true and
     * dismissSharedSession passes false.
     */
    fun handleSharedSketchAction(accept: Boolean) {
        if (accept) (SharedSketchAndMapManager.getInstance()
                as SharedSketchAndMapManagerImpl)
            .rejectSharedSketchSession()
        else (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).stopSharedSketchSession()
    }

    @UiThread
    fun showShareSketchRequest(sessionData: EnrichedCallingSharedModuleData?, ring: Boolean) {
        // Nothing is shown without a view or session data, for an outgoing session, or while the
        // accept overlay is already visible, so repeated start events do not stack overlays.
        if (view == null || sessionData == null || !sessionData.isIncoming || WmcOverlayHelper.isOverlayVisible(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_SKETCH_ACCEPT")) return

        // While the current call counts as established, the request is answered through
        // handleSharedSketchAction(true) and no overlay appears.
        if (CallUtils.isCurrentCallEstablished()) {
            handleSharedSketchAction(true)
            return
        }

        // The overflow actions overlay is closed first, so the accept overlay is the one on
        // screen.
        WmcOverlayHelper.dismissOverlays(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_OVERFLOW_ACTIONS_BAR")

        val displayNameParams = ContactDisplayNameFormatter.DisplayNameParams().apply { peer = sessionData.peer }
        val remoteDisplayName: String = ContactDisplayNameFormatter.formatDisplayName(displayNameParams).toString()
        val acceptOverlay = WmcOverlayFlow.newOverlay("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_SKETCH_ACCEPT").apply {
            setTitle(R.string.calls_share_sketch_incoming_title)
            setMessage(getString(R.string.calls_share_sketch_incoming_body, remoteDisplayName))
            addItem(WMCOverlayFlowAction.builder("sg.caltevia.tpg4gvoice.DECLINE_SHARE_SKETCH").apply {
                setTitleRes(R.string.reject_cv_title)
                badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_decline)
            })
            addItem(WMCOverlayFlowAction.builder("sg.caltevia.tpg4gvoice.ACCEPT_SHARE_SKETCH").apply {
                setTitleRes(R.string.accept_cv_title)
                badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_accept)
            })
        }.createOverlay()

        WmcOverlayHelper.showOverlay(this, acceptOverlay)

        // Beep and vibration happen only when ring is true, which callers take from
        // showSharedPendingRequest.
        if (ring) {
            CallSoundUtils.instance.playCallBeep()
            AppUtils.vibrate()
        }

        return
    }

    @UiThread
    fun showShareMapRequest(sessionData: EnrichedCallingSharedModuleData?, ring: Boolean) {
        // Same guards as the sketch request: no view, no data, an outgoing session or an accept
        // overlay already visible means nothing happens.
        if (view == null || sessionData == null || !sessionData.isIncoming || WmcOverlayHelper.isOverlayVisible(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_MAP_ACCEPT")) return

        // While the current call counts as established, handleSharedMapAction(true) answers the
        // request without an overlay.
        if (CallUtils.isCurrentCallEstablished()) {
            handleSharedMapAction(true)
            return
        }

        WmcOverlayHelper.dismissOverlays(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_OVERFLOW_ACTIONS_BAR")

        val displayNameParams = ContactDisplayNameFormatter.DisplayNameParams().apply { peer = sessionData.peer }

        val remoteDisplayName: String = ContactDisplayNameFormatter.formatDisplayName(displayNameParams).toString()
        val acceptOverlay = WmcOverlayFlow.newOverlay("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_MAP_ACCEPT").apply {
            setTitle(R.string.calls_share_map_incoming_title)
            setMessage(getString(R.string.calls_share_map_incoming_body, remoteDisplayName))
            addItem(WMCOverlayFlowAction.builder("sg.caltevia.tpg4gvoice.DECLINE_SHARE_MAP").apply {
                setTitleRes(R.string.reject_cv_title)
                badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_decline)
            })
            addItem(WMCOverlayFlowAction.builder("sg.caltevia.tpg4gvoice.ACCEPT_SHARE_MAP").apply {
                setTitleRes(R.string.accept_cv_title)
                badgeCount = AttributeManager.INSTANCE.getResourceId(R.attr.img_calls_accept)
            })
        }.createOverlay()

        WmcOverlayHelper.showOverlay(this, acceptOverlay)

        // Rings only when ring is true, mirroring showShareSketchRequest.
        if (ring) {
            CallSoundUtils.instance.playCallBeep()
            AppUtils.vibrate()
        }

        return
    }

    /**
     * Applies the icon, label and color of one TabStyle to the status row. Worker-thread callers
     * post this call to the UI thread first.
     */
    @UiThread
    fun showCallStatusIndicator(tabStyle: TabStyle) {
        view!!.findViewById<TextView>(R.id.call_status_message).apply {
            setCompoundDrawablesWithIntrinsicBounds(tabStyle.iconRes, 0, 0, 0)
            text = tabStyle.label
            setTextColor(tabStyle.colorValue)
        }
    }

    @UiThread
    fun handleCallAction(uri: URI, limitEnrichCall: Boolean) {
        val capabilityFlags: Int = CallUtils.getCallFlags(context, uri)

        // An exact value of 32 stops here. The test is done before any bit checks, so 32 combined
        // with other bits continues below.
        if (capabilityFlags == 32) {
            UiLog.d(logTag, "handleCallAction", "Anonymous URI")
            return
        }

        val flags = capabilityFlags.toLong()
        // Bit 1024 wins over every other flag. It starts a voice-only call with tech 2 directly,
        // without enrich, permission prompts or a chooser.
        if (Bits.intersects(flags, 1024L)) {
            UriLogger.log("Emergency Call number=", uri, logTag, "handleCallAction")
            val type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
            val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri))
            // Throws IllegalArgumentException when the URI yields no peer. The type is a fixed
            // constant, so only the peer check can fail.
            require(!(CollectionUtils2.isEmptyCollection(peers) || type == null)) { "invalid params mPeers=$peers callType=$type" }

            val params = StartCallParams().apply {
                this.peers = peers
                this.tech = 2
                this.callType = type
                this.subject = null
                this.useEnrichCall = false
                this.showWarningDialogs = true
                this.callerId = "ongoing-call"
                this.useActionCall = false
                this.phoneAccountId = ""
                this.lineIdentity = null
            }

            startCallWithParams(params)
            return
        }

        // A flag value that is exactly one known bit starts that call directly. Values 2, 4 and 8
        // pass true, and 128, 256 and 512 pass false, whatever limitEnrichCall was. For example, 4
        // calls startVideoCall(uri, true). Any other value opens a chooser.
        when (capabilityFlags) {
            2 -> startIpVoiceCall(uri, true)
            4 -> startVideoCall(uri, true)
            8 -> startVoiceCall(uri, true)
            128 -> startIpVoiceCall(uri, false)
            256 -> startVideoCall(uri, false)
            512 -> startVoiceCall(uri, false)
            else -> {
                val dialog = RichMessageFactory.createMessage("sg.caltevia.tpg4gvoice.CALLS_CALL_FROM_CALL_SCREEN", R.string.call_from_dialog_title)

                // The masks combine bit pairs: 130 is 2|128, 260 is 4|256 and 520 is 8|512. For
                // example, flags 6 give both an IP voice option and a video option.
                if (Bits.intersects(flags, 130L)) {
                    val blockedUris: List<URI>? = BlockListUtils.getBlockedUris(CollectionUtils2.singletonArrayList(uri))
                    // The IP voice option is disabled when the URI is on the block list. It shows
                    // loading only when it is enabled and limitEnrichCall is true.
                    val hasBlockedUris: Boolean = blockedUris != null && !blockedUris.isEmpty()
                    val data = BundleParcel.createEmpty()
                    data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
                    val option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.IP_VOICE_CALL")
                    option.setTitle(Capability.IP_VOICE_CALL.getLabel(true))
                    option.isEnable = !hasBlockedUris
                    option.hasLoading = !hasBlockedUris && limitEnrichCall
                    option.setData(data)
                    dialog.addOption(option)
                }
                if (Bits.intersects(flags, 260L)) {
                    CallUtils.dispatchIpVideoCall(dialog, uri, limitEnrichCall)
                }
                if (Bits.intersects(flags, 520L)) {
                    // The CS option title depends on CallSettings.isVoLteLabelEnabled().
                    val titleRes = if (!CallSettings.isVoLteLabelEnabled()) 2131886468 else 2131886895
                    val data = BundleParcel.createEmpty()
                    data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
                    val option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.CS_CALL")
                    option.setTitleRes(titleRes)
                    option.isEnable = true
                    option.setData(data)
                    dialog.addOption(option)
                }
                // Chat
                if (Bits.intersects(flags, 64L)) {
                    CollectionUtils2.singletonArrayList(uri)
                    val option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.CHAT")
                    option.setTitleRes(2131886708)
                    option.isEnable = true
                    dialog.addOption(option)
                }

                // Answers come back through dispatchDialogAction under
                // CALLS_CALL_FROM_CALL_SCREEN, using the URI stored in each option's data.
                unnamed.showDialog(this, dialog)

                // When limitEnrichCall is true, a capability request for the URI is made after the
                // dialog opens, and its result goes to a CapabilitiesListener for this fragment.
                if (limitEnrichCall) CapabilitiesManager.getInstance().request(uri, CapabilitiesListener(this))
            }
        }
    }

    fun startCallToUri(uri: URI, callType: CallDefinitions.CallType, @CallBase.StateFlag tech: Int, useEnrichCall: Boolean) {
        UiLog.d(logTag, "startCall", "uri=$uri callType=$callType tech=$tech")

        val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri))
        // Throws IllegalArgumentException when the URI gives no peer or tech is 0. callType is a
        // non-null Kotlin type, so its null test never triggers.
        require(!(CollectionUtils2.isEmptyCollection(peers) || tech == 0 || callType == null)) { "invalid params mPeers=$peers callType=$callType" }

        val params = StartCallParams().apply {
            this.peers = peers
            this.tech = tech
            this.callType = callType
            this.subject = null
            this.useEnrichCall = useEnrichCall
            this.showWarningDialogs = true
            this.callerId = "ongoing-call"
            this.useActionCall = false
            this.phoneAccountId = ""
            this.lineIdentity = null
        }

        startCallWithParams(params)
    }

    fun startCallWithParams(params: StartCallParams) {
        UiLog.d(logTag, "startCall", "params=$params")
        // Handling of the start result, including warning dialogs, is done in
        // UiHelper.startCallAndHandle. The result is only logged here.
        LogUtils.logWithPrefix("callStartResult=", UiHelper.startCallAndHandle(this, params), logTag, "startCall")
    }

    /**
     * Starts the shared map session.
     */
    fun startSharedMap() {
        // Without fine location permission, a request with code 61 is made and this method is
        // re-run through the Runnable. Nothing else happens on this pass.
        if (!PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtils.requestPermissionsWithAction(61, activity, Runnable { startSharedMap() }, Manifest.permission.ACCESS_FINE_LOCATION)
            return
        }

        val activeCall = CallUtils.getCurrentCall()
        if (activeCall == null) {
            UiLog.d(logTag, "startSharedMap", "Unable to start shared map. There's no ongoing call at the moment")
            return
        }
        with(CallUtils.getVideoCallUri(activeCall)) {
            if (this == null) {
                UiLog.d(logTag, "startSharedMap", "Unable to start shared map. invalid uri at the moment")
                return
            }

            val manager = SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl
            val sessionListener = OngoingCallActionsFragmentHolder(this@OngoingCallActionsFragment)
            val startCallback = UiCallbackDispatcher(this@OngoingCallActionsFragment)
            UiLog.d("SharedSketchAndMapManager", "startSharedMapSession", "uri=$this")
            val normalizedUri = UriUtils3.normalizeUri(this)
            val context = COMLibApp.getContext()
            val settingsChecker = CurrentLocationGetter(context)
            // The session is not started directly. Current location is requested first, and
            // SharedMapSessionStarter receives the manager, listener, location getter, UI callback
            // and normalized URI.
            settingsChecker.requestLocation(SharedMapSessionStarter(manager, sessionListener, settingsChecker, startCallback, normalizedUri))
        }
    }

    /**
     * Starts the shared sketch session.
     */
    fun startSharedSketch() {
        val activeCall = CallUtils.getCurrentCall()
        if (activeCall == null) {
            UiLog.d(logTag, "startSharedSketch", "Unable to start shared sketch. There's no ongoing call at the moment")
            return
        }

        with(CallUtils.getVideoCallUri(activeCall)) {
            if (this == null) {
                UiLog.d(logTag, "startSharedSketch", "Unable to start shared sketch. invalid uri at the moment")
                return
            }

            val startCallback = UiCallbackDispatcher(this@OngoingCallActionsFragment)
            val manager = SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl
            UiLog.d("SharedSketchAndMapManager", "startSharedSketchSession", "uri=$this")
            val normalizedUri = UriUtils3.normalizeUri(this)
            // Unlike the map, the sketch needs no location. It is started straight through the
            // library's enriched-calling API with the normalized URI and a PipInsetsCallback that
            // wraps the manager and UI callback.
            COMLibApp.comLibInstance().apis().enrichedCalling().startSharedSketch(PipInsetsCallback(manager, startCallback), normalizedUri)
        }
    }

    fun startCallTimer() {
        // At most one timer runs at a time. Restarting requires onStop to cancel and clear it
        // first.
        if (refreshTimer != null) return

        // When CallUtils.isCurrentCallNotRinging() is true, the audio row is hidden and no timer
        // is started, so the next call after that state ends can start one.
        if (CallUtils.isCurrentCallNotRinging()) {
            audioStateView!!.visibility = View.GONE
            return
        }

        val timer = Timer()
        refreshTimer = timer
        // Runs immediately and then every 1000 ms on the Timer's thread. The subtitle is refreshed
        // only for a current call that is connected and not terminal. The view is read with ?.
        // because it may already be gone when the posted block runs.
        timer.schedule(object : TimerTask() {
            override fun run() {
                val call = CallUtils.getCurrentCall()
                if (call != null && !call.isTerminal && call.isConnected) {
                    runOnUiThread { view?.findViewById<TextView>(R.id.call_subtitle)?.text = UiHelper.getCallDisplayName(call) }
                }
            }
        }, 0L, 1000L)
    }

    override fun onCancel(data: ImageShareItem?) {
        requestRefresh()
    }

    /**
     * Refreshes only while calls exist. The URI set itself is not used.
     */
    override fun onUrisAvailable(uris: Set<URI>?) {
        if (CallUtils.hasCalls()) requestRefresh()
    }

    /**
     * Posts an action bar rebuild to the UI thread.
     */
    override fun onCacheLoaded() {
        runOnUiThread { updateActionBar() }
    }

    /**
     * Resumes the content-share controller in subscribe-only mode for the current call's video
     * URI. With no call or no URI, nothing is subscribed. contentShare must already exist.
     */
    open fun subscribeSpecificEvents() {
        UiLog.d(logTag, "subscribeSpecificEvents", "")
        val activeCall: CallBase = CallUtils.getCurrentCall() ?: return
        with(CallUtils.getVideoCallUri(activeCall)) {
            if (this == null) return
            UriLogger.log("subscribe for uri=", this@with, logTag, "subscribeSpecificEvents")
            contentShare!!.resume(this, CapabilitiesController.ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY)
        }
    }

    /**
     * A new call can change both the list of other calls and the merge and new-call items, so both
     * are rebuilt on the UI thread.
     */
    override fun onCallAdded(peer: Peer, call: CallBase, modifying: Boolean) {
        runOnUiThread {
            updateParticipantList()
            updateActionBar()
        }
    }

    @WorkerThread
    override fun onParticipantUpdate(call: CallBase) {
        UiLog.d(logTag, "onParticipantUpdate", ToStringUtils.describeWmcCall(call).toString())
        requestRefresh()
    }

    fun updateParticipantList() {
        // Returns when the fragment is not alive, since the view is dereferenced with !! below.
        if (!CompatUtils.isFragmentAlive(this)) return
        var rclParticipantsList: RecyclerView? = view!!.findViewById(R.id.call_participants_list)
        // The list is shown only when CallUtils.isCurrentCallNotRinging() is false and several
        // calls exist. Entry 0 is dropped, so for calls [A, B, C] the list shows B and C.
        if (!CallUtils.isCurrentCallNotRinging() && CallUtils.hasMultipleCalls()) {
            val callsList = CallUtils.getCalls()
            callsList.removeAt(0)  // Don't show current call

            val viewStub: View? = view!!.findViewById(R.id.stub_call_participants_list)
            // The ViewStub exists only until its first inflate removes it from the hierarchy.
            // Later calls then find the RecyclerView by its own id. Its height is capped at three
            // times the action bar size.
            if (viewStub != null) {
                val actionBarSize: Int = AttributeManager.INSTANCE.getResourceId(android.R.attr.actionBarSize)
                rclParticipantsList = (viewStub as ViewStub).inflate() as RecyclerView
                rclParticipantsList.setHasFixedSize(true)
                rclParticipantsList.layoutManager = WrapLinearLayoutManager(rclParticipantsList, resources.getDimensionPixelSize(actionBarSize) * 3)
            }
            if (rclParticipantsList!!.visibility == View.GONE) rclParticipantsList.visibility = View.VISIBLE

            val adp: CallListAdapter
            if (rclParticipantsList.adapter != null) {
                adp = rclParticipantsList.adapter as CallListAdapter
                // The adapter calls are replaced only when they differ from the new call list.
                // The rows are rebound in both cases.
                if (!adp.calls.equals(callsList)) {
                    adp.calls.clear()
                    adp.calls.addAll(callsList)
                }
                // The rows are rebound even when the list did not change.
                adp.safeNotifyDataSetChanged()
            } else rclParticipantsList.adapter = CallListAdapter(callsList, ParticipantClickHandler(this))
        } else if (rclParticipantsList != null && rclParticipantsList.visibility != View.GONE) rclParticipantsList.visibility = View.GONE
    }

    override fun onError(ev: ShareItem<*>?) {
        requestRefresh()
    }

    fun clearActionBar() {
        if (!CompatUtils.isFragmentAlive(this)) return
        // Does nothing once the fragment is no longer alive. Later updateActionBar calls fill the
        // bar again.
        view!!.findViewById<CustomActionsBar>(R.id.actions_bar).removeAllViews()
    }

    fun removeSharedFragment() {
        UiLog.d(logTag, "removeSharedSketchAndMapFragment", "")
        // Acts only when the parent is a VideoCallFragment. Otherwise the call is ignored.
        parentFragment?.apply { if (this is VideoCallFragment) removeSharedSketchAndMapFragment() }
    }

    fun showStatusMessage(@StringRes messageRes: Int) {
        // The message is shown through a parent VideoCallFragment. With any other parent, nothing
        // is shown.
        parentFragment?.apply { if (this is VideoCallFragment) showToast(messageRes, 0) }
    }

    //
    // Shared Sketch and Map Callbacks
    //
    override fun onSketchStarted(data: EnrichedCallingSharedSketch?) {
        // Posts the request with the current ring flag, so a start event after the user has acted
        // on a share arrives silently.
        runOnUiThread { showShareSketchRequest(data, showSharedPendingRequest) }
    }

    override fun onSharedMapReceived(data: EnrichedCallingSharedMap?) {
        runOnUiThread { showShareMapRequest(data, showSharedPendingRequest) }
    }

    @UiThread
    fun showSharedSessionWarning(sessionData: EnrichedCallingSharedModuleData, newSessionData: EnrichedCallingSharedModuleData) {
        val displayNameParams = ContactDisplayNameFormatter.DisplayNameParams().apply { peer = sessionData.peer }
        val remoteDisplayName: String = ContactDisplayNameFormatter.formatDisplayName(displayNameParams).toString()
        var dialogId: String? = null
        var bodyText: String? = null

        when (sessionData.serviceType) {
            EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDMAP -> {
                bodyText = getString(R.string.calls_share_map_existing_session_body, remoteDisplayName)
                dialogId = "sg.caltevia.tpg4gvoice.CALLS_SHARE_MAP_WARNING"
            }
            EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDSKETCH -> {
                bodyText = getString(R.string.calls_share_sketch_existing_session_body, remoteDisplayName)
                dialogId = "sg.caltevia.tpg4gvoice.CALLS_SHARE_SKETCH_WARNING"
            }
            else -> {}
        }

        // The ordinal is read back as an Int in dispatchDialogAction under the same key.
        val resultArgs: BundleParcel = BundleParcel.createEmpty().apply { putSerializable("sg.caltevia.tpg4gvoice.SERVICE_TYPE", newSessionData.serviceType.ordinal) }

        val warningDialog = WmcDialog.builder(dialogId!!).apply {
            setTitle(R.string.calls_share_existing_session_title)
            setMessage(bodyText!!)
            // The negative action carries no data. dispatchDialogAction acts only on the positive
            // answer for these dialog ids.
            addAction(DialogAction.negative().apply { setTitleRes(R.string.keep_screen_on_settings) })
            addAction(DialogAction.positive().apply {
                setTitleRes(R.string.map_menu_restart)
                setData(resultArgs)
            })
        }.build()

        unnamed.showDialog(this, warningDialog)
    }

    fun resumeSharedSession() {
        // While the current call counts as established, handleSharedMapAction(false) stops the map
        // session. Otherwise a status message is shown and the bar is rebuilt from empty.
        if (CallUtils.isCurrentCallEstablished()) {
            handleSharedMapAction(false)
            return
        }
        showStatusMessage(2131888358)
        clearActionBar()
        updateActionBar()
    }

    fun dismissShareMapOverlay() {
        // Closes the map accept overlay together with its existing-session warning dialog. onStop
        // calls this.
        WmcOverlayHelper.dismissOverlays(this@OngoingCallActionsFragment, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_MAP_ACCEPT")
        unnamed.dismissDialogs(this@OngoingCallActionsFragment, "sg.caltevia.tpg4gvoice.CALLS_SHARE_MAP_WARNING")
    }

    fun dismissShareSketchOverlay() {
        // Closes the sketch accept overlay together with its existing-session warning dialog.
        // onStop calls this.
        WmcOverlayHelper.dismissOverlays(this@OngoingCallActionsFragment, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHARE_SKETCH_ACCEPT")
        unnamed.dismissDialogs(this@OngoingCallActionsFragment, "sg.caltevia.tpg4gvoice.CALLS_SHARE_SKETCH_WARNING")
    }

    fun dismissSharedSession() {
        // The sketch counterpart of resumeSharedSession. An established call stops the sketch
        // session. Otherwise a status message is shown and the bar is rebuilt.
        if (CallUtils.isCurrentCallEstablished()) {
            handleSharedSketchAction(false)
            return
        }
        showStatusMessage(2131888358)
        clearActionBar()
        updateActionBar()
    }
}
