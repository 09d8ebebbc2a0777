/*
 * Runs the call screen for voice and video calls and switches its layout between the two by
 * whether the call is holdable. Call events come in on worker threads, are filtered to the current
 * call, and are posted to the UI thread as runnables. The UI-thread code attaches the remote
 * renderer surface and a draggable camera preview through WmcVideoDeviceFactory, and also handles
 * the video-upgrade overlay, picture-in-picture and the shared sketch/map overlays. The top and
 * bottom control containers fade in and out, tracked in uiState, and a single handler schedules
 * their auto-hide. onActivityCreated must run before the voice or video layout setup, because it
 * creates rotationHelper, which both of them dereference with !!.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.dortatra.wcl.Call
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.media.MediaSurfaceIO
import com.dortatra.wcl.sdk.media.MediaSurfaceView
import com.dortatra.wcl.sdk.media.filters.MediaImageBlurFilter
import com.calmetra.wmc.uicomponents.font.FontTextView
import java.util.Collections
import java.util.Objects
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.calls.media.ui.MyVideoView
import sg.caltevia.tpg4gvoice.components.OverlayImageView
import sg.caltevia.tpg4gvoice.components.PulseImageView
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager
import sg.caltevia.tpg4gvoice.media.camera.CameraBaseActivity
import sg.caltevia.tpg4gvoice.media.camera.CameraRecorderActivity
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

open class VideoCallFragment : CallFragmentBase(), ContentShareManager.ShareEventListener {

    /**
     * Last orientation seen by onConfigurationChanged. It is seeded from the activity's
     * requestedOrientation in onActivityCreated and overwritten with each new Configuration
     * orientation, so a repeated change to the same orientation is ignored.
     */
    var savedOrientation = 0
    /**
     * Full-screen renderer surface for the remote video. It is null until setVideoCallUiComponents
     * first creates it, and a non-null value is what marks the video UI as already initialized.
     * releaseVideoViews sets it back to null.
     */
    var mainSurfaceView: MediaSurfaceView? = null
    /**
     * Wrapper view holding the camera preview; previewSurfaceView is its inner surface. Both are
     * created together and cleared together in releaseVideoViews.
     */
    var previewView: MyVideoView? = null
    var previewSurfaceView: MediaSurfaceView? = null
    /**
     * Cleared when a fade-in animation ends and when the voice UI is set up.
     */
    var animating = false
    /**
     * Fade state of the control containers. createFadeAnimation sets it to 2 while fading in and
     * to 3 when the fade-in ends, and onActivityCreated starts it at 3. updateFadeInAnimation and
     * fadeOutViews pick their action from values 1, 2 and 3.
     */
    var uiState = 0
    /**
     * Drag helper attached to the camera preview by attachPipTouchListener; releaseVideoViews
     * releases it when the preview surface is removed.
     */
    var pipTouchListener: DraggableViewHelper? = null
    /**
     * Holds the display rotation listener and last rotation. It is created in onActivityCreated
     * and torn down in onDestroy; the video UI enables the listener and the voice UI disables it.
     */
    var rotationHelper: OrientationHolder? = null
    /**
     * Runs the delayed auto-hide runnables. Every removeCallbacksAndMessages(null) on it drops all
     * pending work, so at most one scheduled hide survives each scheduling call.
     */
    val handler: Handler = Handler()

    @UiThread
    open fun showToast(@StringRes messageId: Int, @IntRange(from = 0, to = 1) duration: Int) {
        // The bottom container is only used to obtain a Context for the toast. requireNotNull
        // throws if the layout lacks that view.
        val contentView = requireView().findViewById<View>(R.id.call_bottom_container)
        requireNotNull(contentView)
        Toast.makeText(contentView.context, messageId, duration).show()
    }

    /**
     * Display the overlay message about this Video share request.
     *
     * @param call the matching video call
     */
    fun showVideoUpgradeOverlay(call: CallBase) {
        // Show the overlay message
        val userName = UiHelper.getCallDisplayName(call)
        // The same extras bundle is attached to both buttons, so dispatchOverlayAction can read
        // the peer and call id back whichever button is pressed.
        val extras = BundleParcel.createEmpty()
        extras.putParcelable("sg.caltevia.tpg4gvoice.PEER", call.peer)
        extras.putSerializable("sg.caltevia.tpg4gvoice.CALL_ID", call.callId)
        // The overlay id must match the one checked in handleFileRequest, dispatchOverlayAction
        // and onCallTypeModified, or the buttons and the dismissal will not reach this fragment.
        val overlay = WmcOverlayFlow.newOverlay("sg.caltevia.tpg4gvoice.OVERLAY_ID_VIDEO_UPGRADE_ACCEPT")
        overlay.setTitle(R.string.video_share_request_title)
        overlay.setMessage(getString(R.string.video_share_request_content, userName))

        var action = WMCOverlayFlowAction.builder("sg.caltevia.tpg4gvoice.VIDEO_SHARE_DECLINE")
        action.setTitleRes(R.string.no)
        val attributeManager = AttributeManager.INSTANCE
        // The button's background drawable is resolved from the theme attribute and stored in the
        // action's badgeCount field.
        action.badgeCount = attributeManager.getResourceId(R.attr.denyCallBtnBackground)
        action.setExtras(extras)
        overlay.addItem(action)
        action = WMCOverlayFlowAction.builder("sg.caltevia.tpg4gvoice.VIDEO_SHARE_ACCEPT")
        action.setTitleRes(R.string.yes)
        action.badgeCount = attributeManager.getResourceId(R.attr.acceptCallBtnBackground)
        action.setExtras(extras)
        overlay.addItem(action)
        WmcOverlayHelper.showOverlay(this, overlay.build())

        // Start the ringtone to notify the user about the video request
        CallSoundUtils.instance.playCallBeep()

        // Vibrate the device
        AppUtils.vibrate()
    }

    @WorkerThread
    override fun onParticipantUpdate(call: CallBase) {
        // Called on a worker thread. Only updates for the current call are forwarded to the UI
        // thread, as runnable code 7.
        UiLog.debug(logTag, "onParticipantUpdate", ToStringUtils.describeWmcCall(call))
        if (CallUtils.isCurrentCall(call)) {
            runOnUiThread(VideoCallFragmentRunnable(this, call, 7))
        }
    }

    /**
     * Schedule the automatic hiding of the designated call UI components.
     *
     * @param call             the call
     * @param enqueueImmediate `true` to use the shorter delay
     */
    @Synchronized
    fun scheduleUiAutoHide(call: CallBase, enqueueImmediate: Boolean) {
        // For non-holdable calls nothing is scheduled and any hide that is already pending is
        // kept.
        if (!isVideoCall(call)) {
            return
        }
        // Cancels every pending runnable on this handler first, so a new call restarts the timer
        // instead of adding a second hide.
        handler.removeCallbacksAndMessages(null)
        // A short delay of 6000 ms is used when enqueueImmediate is true, and 15000 ms otherwise;
        // for example, leaving picture-in-picture hides the controls after 6 s.
        val autoHideDelay = if (enqueueImmediate) 6000.toLong() else 15000.toLong()
        handler.postDelayed(VideoCallFragmentRunnable(this, call, 0), autoHideDelay)
    }

    @Synchronized
    fun scheduleHideUiForCurrentCall(enqueueImmediate: Boolean) {
        // When there is no current call, nothing is scheduled.
        val currentCall: CallBase = CallUtils.getCurrentCall() ?: return
        scheduleUiAutoHide(currentCall, enqueueImmediate)
    }

    @UiThread
    fun updateSystemGestureExclusion(insets: Insets) {
        // System gesture exclusion rects exist only from API 29, so older devices return here.
        if (!CompatUtils.isSdkAtLeast(29)) return

        val displaySize = CoreUtils.getDisplaySizeForActivity(activity)
        val rect = requireView().findViewById<ViewGroup>(R.id.middle_container)
        // Always true past the API 29 check above, so the middle container always gets
        // DispatchRunnable10 posted before the rect is computed.
        if (!CompatUtils.isSdkAtMost(28)) {
            rect.post(DispatchRunnable10(this, rect))
        }

        val xy = IntArray(2)
        // Uses screen coordinates of the preview surface. The caller must ensure
        // previewSurfaceView has been created, since the !! throws otherwise.
        previewSurfaceView!!.getLocationOnScreen(xy)
        // Extends the rect left by the left gesture inset but not past the screen edge: a preview
        // at x = 30 with a 60 px inset gives max(-30, 0) = 0.
        val left = Math.max(xy[0] - insets.left, 0)
        val top = xy[1]
        val x = xy[0]
        // The right edge uses the preview surface width plus the preview x plus the right inset,
        // capped at the display width. Example: 300 + 40 + 60 = 400 for a 300-wide preview.
        val right = Math.min(previewSurfaceView!!.width + x + insets.right, displaySize.x)
        // Top and bottom follow the preview exactly; only the horizontal edges are widened by the
        // insets.
        val bottom = previewSurfaceView!!.height + top
        val exclusionRect = Rect(left, top, right, bottom)
        // Replaces any earlier exclusion list on the root view with this single rect, so moving
        // the preview and calling this again moves the excluded area.
        requireView().systemGestureExclusionRects = Collections.singletonList(exclusionRect)
    }

    @WorkerThread
    override fun onCallEnded(call: CallBase) {
        UiLog.debug(
        logTag,
        "onCallEnded",
        ToStringUtils.describeWmcCall(call)
        )
        // Runs before the current-call check, so CallSettings are refreshed for every ended call.
        clearCallView()

        /*
         * Update the UI with the still available call
         */
        val foregroundCall = CallUtils.getCurrentCall()
        // If another call is still current, the screen switches to it with runnable code 6 and no
        // termination is scheduled.
        if (foregroundCall != null) {
            runOnUiThread(VideoCallFragmentRunnable(this, foregroundCall, 6))
            return
        }
        // Otherwise the ended call's UI is shown with code 5 and finishing is deferred. The
        // Activity cast assumes the host is a BaseActivity.
        runOnUiThread(VideoCallFragmentRunnable(this, call, 5))
        UiLog.debug(
            logTag,
            "onCallEnded",
            "delay termination"
        )
        // If we are already in PiP mode, we can end the call immediately
        val callEndDelayMs: Int = if ((activity as BaseActivity).isInPictureInPictureMode) 0 else 3000
        // A fresh main-looper handler is used, so onStop's removeCallbacksAndMessages on the field
        // handler does not cancel this finish.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            DelayedFinishRunnable(this, callEndDelayMs),
            callEndDelayMs.toLong()
        )
    }

    @WorkerThread
    override fun onCallAudioStatusChanged(call: CallBase) {
        UiLog.debug(logTag, "onCallAudioStatusChanged", ToStringUtils.describeWmcCall(call))

        if (!CallUtils.isCurrentCall(call)) {
            return
        }

        // Two UI updates are queued in order, codes 4 then 8, and run on the UI thread in that
        // sequence.
        runOnUiThread(VideoCallFragmentRunnable(this, call, 4))
        runOnUiThread(VideoCallFragmentRunnable(this, call, 8))
    }

    override fun onError(shareItem: ShareItem<*>) {
        // Reacts to the share's current state rather than treating every call as a failure: a
        // successful transfer or connected share schedules the long auto-hide, while a connecting
        // one posts DeferredActionRunnable.
        when (shareItem.getType()) {
            ShareItem.ShareType.IMAGE_SHARE -> {
                // The cast assumes an IMAGE_SHARE item is always an ImageShareItem; any other
                // class throws ClassCastException.
                val transfer: FileTransferInfo = (shareItem as ImageShareItem).mFileTransferInfo
                when (transfer.state) {
                    FileTransferInfo.State.FT_STATE_TRANSFERRED ->
                        /*
                         * File transferred, hide UI
                         */
                        scheduleHideUiForCurrentCall(false)
                    FileTransferInfo.State.FT_STATE_CONNECTING ->
                        /*
                         * Waiting for peer
                         */
                        runOnUiThread(DeferredActionRunnable(this))
                    // Cancelled on either side or failed are all treated like an ended share and
                    // may restore the video UI through handleShareEnded.
                    FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY,
                    FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY,
                    FileTransferInfo.State.FT_STATE_FAILED ->
                        /*
                         * Transfer terminated, try to restore call UI
                         */
                        handleShareEnded(ShareItem.ShareType.IMAGE_SHARE)
                    else -> {
                    }
                }
            }
            ShareItem.ShareType.VIDEO_SHARE -> {
                val videoShare = (shareItem as VideoShareItem).videoShare
                when (videoShare.state) {
                    Call.State.STATE_CONNECTED ->
                        /*
                         * Share active, hide UI
                         */
                        scheduleHideUiForCurrentCall(false)
                    Call.State.STATE_CONNECTING ->
                        /*
                         * Waiting for peer
                         */
                        runOnUiThread(DeferredActionRunnable(this))
                    // NULL and UNKNOWN video share states are handled the same as a disconnect.
                    // Other states, like other file transfer states above, are ignored.
                    Call.State.STATE_DISCONNECTED, Call.State.STATE_NULL, Call.State.STATE_UNKNOWN ->
                        /*
                         * Share terminated, try to restore call UI
                         */
                        handleShareEnded(ShareItem.ShareType.VIDEO_SHARE)
                    else -> {
                    }
                }
            }
            else -> UiLog.warn(logTag, "onContentShareStateChanged", "Unexpected type: " + shareItem.getType())
        }
    }

    override fun onCancel(imageShare: ImageShareItem?) {
        // Runs the same restore path as a failed image transfer.
        handleShareEnded(ShareItem.ShareType.IMAGE_SHARE)
    }

    /**
     * Claims only the video-upgrade overlay id; every other overlay is left to other handlers.
     */
    override fun handleFileRequest(overlayId: String): Boolean {
        // We're listening for messages related to video requests
        return overlayId == "sg.caltevia.tpg4gvoice.OVERLAY_ID_VIDEO_UPGRADE_ACCEPT"
    }

    override fun dispatchOverlayAction(
        overlayId: String,
        action: String,
        extras: BundleParcel
    ): Boolean {
        // Overlay button pressed, check the pressed button and process its action
        when (overlayId) {
            "sg.caltevia.tpg4gvoice.OVERLAY_ID_VIDEO_UPGRADE_ACCEPT" -> {
                // The !! casts below throw if the overlay extras lack PEER or CALL_ID, so these
                // actions rely on the bundle built in showVideoUpgradeOverlay.
                if (action == "sg.caltevia.tpg4gvoice.VIDEO_SHARE_DECLINE") {

                    // Reject: End call
                    val wmcPeer = (extras.getParcelable("sg.caltevia.tpg4gvoice.PEER") as Peer?)!!
                    // The notification id is derived from the call id's hashCode, so it only
                    // matches a notification posted with the same derivation.
                    val callId = (extras.getSerializable("sg.caltevia.tpg4gvoice.CALL_ID") as String?)!!

                    // Clear notification
                    NotificationHelper.getController().dismissNotification(
                        4,
                        callId.hashCode()
                    )

                    // End call
                    CallsManager.getInstance().endParticipantCall(wmcPeer)
                    // Returning true marks the action as consumed; only unknown ids or actions
                    // fall through to the superclass.
                    return true
                }
                if (action == "sg.caltevia.tpg4gvoice.VIDEO_SHARE_ACCEPT") {
                    val peer = (extras.getParcelable("sg.caltevia.tpg4gvoice.PEER") as Peer?)!!
                    this.apply {
                        // With camera permission, the upgrade is accepted at once. Without it, the
                        // acceptance is wrapped in AcceptVideoUpgradeRunnable and handed to the
                        // permission request under request code 58.
                        if (PermissionUtils.hasPermissions("android.permission.CAMERA")) {

                            // Close the video recorder
                            if (AppUtils.isCurrentActivity(CameraRecorderActivity::class.java)) {
                                val activity =
                                    BaseActivity.currentActivity as CameraBaseActivity?
                                requireNotNull(activity)
                                if (!CompatUtils.isActivityAlive(activity)) {
                                    activity.finish()
                                } else {
                                    activity.finish()
                                }
                            }

                            // Accept video share
                            CallsManager.getInstance().acceptModifyCallType(peer)
                        } else {
                            PermissionUtils.requestPermissionsWithAction(
                                58,
                                BaseActivity.currentActivity,
                                AcceptVideoUpgradeRunnable(peer),
                                "android.permission.CAMERA"
                            )
                        }
                    }
                    return true
                }
            }
        }
        return super.dispatchOverlayAction(overlayId, action, extras)
    }

    @WorkerThread
    @SuppressLint("NewApi")
    override fun onCallQualityStateChanged(call: CallBase) {
        UiLog.debug(
        logTag,
        "onCallQualityStateChanged",
        ToStringUtils.describeWmcCall(call)
        )
        // Ignore any update for calls other than the current call
        val currentCall = CallUtils.getCurrentCall()
        // Compares by equality against the current call; when there is no current call this is
        // non-null versus null and returns.
        if (call != currentCall) {
            return
        }
        // The !! cannot throw here, because the equality check above passed with a non-null call.
        // Calls without a video URI or not holdable are ignored.
        val uri: URI? = CallUtils.getVideoCallUri(currentCall!!)
        if (uri == null || !call.isHoldable) {
            return
        }
        // The blur filter is enabled only when callMode is exactly 2 and disabled for every other
        // mode.
        val isEnabled: Boolean = call.callMode == 2
        val mt = WmcVideoDeviceFactory.instance
        UiLog.debug("WmcVideoDeviceFactory", "getSurfaceFilter", "uri=$uri")
        var filter: MediaSurfaceIO.Filter? = null
        val cameraSession = mt.findCameraSession(uri)
        // Reuses the filter already stored on the camera session for this URI, if any.
        if (cameraSession != null) filter = cameraSession.filter
        // No filter found, create a new one
        if (filter == null) {
            // A new blur filter is created on demand. If there is no camera session it is attached
            // nowhere, yet setEnable below still runs on it.
            filter = MediaImageBlurFilter()
            UiLog.debug("WmcVideoDeviceFactory", "setSurfaceFilter", "uri=$uri, filter=$filter")
            if (cameraSession != null) {
                cameraSession.filter = filter
                try {
                    // Installs the filter on the session's surface IO. An IllegalArgumentException
                    // from setFilter is only logged, and the filter stays stored on the session.
                    cameraSession.mediaSurfaceUnit.surfaceIO.setFilter(filter)
                } catch (e: IllegalArgumentException) {
                    UiLog.debug(cameraSession.tag, "setFilter", "Failed to set filter. e=" + e.message)
                }
            }
        }
        UiLog.debug(
        "WmcVideoDeviceFactory",
        "setBlurSurfaceFilterEnabled",
        "filter=$filter, isEnabled=$isEnabled"
        )
        // A filter of any other type found on the session is left unchanged, but the UI is still
        // updated with isEnabled.
        if (filter is MediaImageBlurFilter) {
            filter.setEnable(isEnabled, 0f)
        }
        runOnUiThread(DeferredAction2(this, isEnabled))
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        // Entering picture-in-picture cancels the pending auto-hide and hides the controls and the
        // preview's parent view, so only the main video shows in the small window.
        if (isInPictureInPictureMode) {
            handler.removeCallbacksAndMessages(null)
            requireView().findViewById<View>(R.id.call_top_actions_container).visibility = View.GONE
            requireView().findViewById<View>(R.id.call_bottom_container).visibility = View.GONE
            if (previewSurfaceView != null) {
                (previewSurfaceView!!.parent as View).visibility = View.GONE
            }
        } else {
            // Leaving picture-in-picture restores the views and schedules the short 6000 ms
            // auto-hide.
            scheduleHideUiForCurrentCall(true)
            requireView().findViewById<View>(R.id.call_top_actions_container).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.call_bottom_container).visibility = View.VISIBLE
            if (previewSurfaceView != null) {
                (previewSurfaceView!!.parent as View).visibility = View.VISIBLE
            }
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    override fun subscribeSpecificEvents() {
        super.subscribeSpecificEvents()
        // Returns silently when there is no current call or no video URI; otherwise only logs the
        // URI after the superclass subscription.
        val call: CallBase = CallUtils.getCurrentCall() ?: return
        val uri = CallUtils.getVideoCallUri(call) ?: return
        UiLog.debug(logTag, "subscribeSpecificEvents", "subscribe for uri=" + uri)
    }

    @WorkerThread
    override fun supportsCallTypeChange(call: CallBase, requestedType: CallDefinitions.CallType): Boolean {
        // Returning false lets other handlers process the change when the call is not current or
        // this fragment is no longer alive.
        if (!CallUtils.isCurrentCall(call)) {
            return false
        }
        if (!CompatUtils.isFragmentAlive(this)) {
            return false
        }
        // The UI update runs asynchronously as code 3, while true is returned at once to stop
        // further processing.
        runOnUiThread(VideoCallFragmentRunnable(this, call, 3))
        return true //Stop processing
    }

    override fun clearCallView() {
        // Logs under the unsubscribe name, but the only work done is refreshing CallSettings.
        UiLog.debug(logTag, "unsubscribeSpecificEvents", "")
        CallSettings.refresh()
    }

    @UiThread
    override fun showCallView(call: CallBase) {
        // Showing the call view here only hides the enriched call view.
        hideEnrichedCallView(call)
    }

    @UiThread
    fun refreshControlsFragment() {
        val controlsFragment = controlsFragment
        // Does nothing when the controls child fragment has not been added yet.
        controlsFragment?.dismissSheetDialerOverlay()
    }

    override fun onResume() {
        super.onResume()
        val call = CallUtils.getCurrentCall()

        // With no current call, the foreground call, if any, is shown in its disabled end state
        // and then the dismiss action runs. The rest of resume setup is skipped.
        if (call == null) {
            val EndedCall = CallUtils.getForegroundCall()
            UiLog.debug(logTag, "onResume", "No ongoing call at the moment. Showing end call screen with existing call $EndedCall")

            if (EndedCall != null) {
                setUIComponents(EndedCall)
                setUIComponentsDisabled(EndedCall)
            }
            executeDismissAction()

            return
        }

        // A current call with subState 2 shows the video upgrade overlay again, so the prompt
        // reappears after returning to the screen.
        if (call.subState == 2) {
            // Show the overlay used to notify the user about a video share request
            showVideoUpgradeOverlay(call)
        }

        // Runs the fade-in before the components are laid out, then installs the touch handler
        // that toggles the controls.
        updateFadeInAnimation()
        setUIComponents(call)
        //Set touch listeners
        setViewClickListener()
        Objects.requireNonNull(LazySingleton.getInstance())
    }

    override fun onStop() {
        super.onStop()
        // Cancels every pending auto-hide so no animation runs while the fragment is stopped.
        handler.removeCallbacksAndMessages(null)
        Objects.requireNonNull(LazySingleton.getInstance())
    }

    override fun onDestroy() {
        UiLog.debug(logTag, "onDestroy", "")
        // Surfaces are released only when the host activity's class is not the current activity,
        // so a recreated activity of the same class keeps them.
        if (!AppUtils.isCurrentActivity(activity!!.javaClass)) {
            releaseVideoViews(null)
        }
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE //reset system visibility flags
        if (rotationHelper != null) {
            // Disables and drops the rotation listener so it no longer receives callbacks after
            // destruction.
            if (rotationHelper!!.orientationListener != null) rotationHelper!!.orientationListener!!.disable()
            rotationHelper!!.orientationListener = null
            rotationHelper = null
        }
        // Clears dismissAction before the superclass teardown.
        dismissAction = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (!AppUtils.isCurrentActivity(activity!!.javaClass)) {
            releaseVideoViews(null)
        }
    }

    /**
     * Releases the video surface views for the designated call.
     *
     * @param call the call, or `null` for current call
     */
    fun releaseVideoViews(call: CallBase?) {
        // Falls back to the current call when null is passed. With no call or no video URI, the
        // surface fields are left untouched.
        val targetCall = call ?: CallUtils.getCurrentCall()
        val uri = if (targetCall != null) CallUtils.getVideoCallUri(targetCall) else null
        if (uri != null) {
            if (mainSurfaceView != null) {
                // Detaches the renderer from the device factory before dropping the reference, so
                // the factory no longer renders into a removed view.
                WmcVideoDeviceFactory.instance.removeRendererSurface(uri, mainSurfaceView!!)
                mainSurfaceView = null
            }
            if (previewSurfaceView != null) {
                WmcVideoDeviceFactory.instance.removeCameraSurface(uri, previewSurfaceView!!)
                // The drag helper is released together with the preview surface it was attached
                // to.
                if (pipTouchListener != null)
                    DraggableViewHelper.release(pipTouchListener!!)
                previewSurfaceView = null
                previewView = null
            }
        }
        // The container is only cleared when the fragment is alive, because requireView would
        // throw otherwise.
        if (!CompatUtils.isFragmentAlive(this)) return
        val surfaceContainer = requireView().findViewById<ViewGroup>(R.id.middle_container)
        surfaceContainer.visibility = View.GONE
        // Removing all child views drops both the main surface and the preview wrapper from the
        // layout.
        surfaceContainer.removeAllViews()
    }


    override fun onCallUpdated(call: CallBase) {
        UiLog.debug(logTag, "onCallUpdate", ToStringUtils.describeWmcCall(call))
        // Event subscription is refreshed for every updated call, including ones that are not
        // current.
        subscribeSpecificEvents()
        if (!CallUtils.isCurrentCall(call)) {
            return
        }
        // For the current call, two UI updates are queued in order, codes 2 then 8.
        runOnUiThread(VideoCallFragmentRunnable(this, call, 2))
        runOnUiThread(VideoCallFragmentRunnable(this, call, 8))
    }

    fun updateFadeInAnimation() {
        // In state 2 a fade-in is already running, so clearing the animations ends it. In state 3
        // a new fade-in starts and the system UI flags are reset through setImmersiveMode(true);
        // state 1 does nothing.
        if (uiState == 2) {
            requireView().findViewById<View>(R.id.call_top_actions_container).clearAnimation()
            requireView().findViewById<View>(R.id.call_bottom_container).clearAnimation()
        } else if (uiState == 3) {
            val a = createFadeAnimation()
            requireView().findViewById<View>(R.id.call_top_actions_container).startAnimation(a)
            requireView().findViewById<View>(R.id.call_bottom_container).startAnimation(a)
            setImmersiveMode(true)
        }
    }

    fun fadeOutViews() {
        // In state 1 any running animation is cleared. In state 3 a 500 ms accelerating fade-out
        // is started, with FragmentAnimationListener receiving its callbacks; state 2 leaves the
        // fade-in running.
        if (uiState == 1) {
            requireView().findViewById<View>(R.id.call_top_actions_container).clearAnimation()
            requireView().findViewById<View>(R.id.call_bottom_container).clearAnimation()
        } else if (uiState == 3) {
            val anim = AlphaAnimation(1.0f, 0.0f)
            anim.interpolator = AccelerateInterpolator()
            anim.duration = 500
            anim.setAnimationListener(FragmentAnimationListener(this))
            requireView().findViewById<View>(R.id.call_top_actions_container).startAnimation(anim)
            requireView().findViewById<View>(R.id.call_bottom_container).startAnimation(anim)
        }
    }

    fun startViewsAnimation(a: AlphaAnimation) {
        // Clearing first stops any running animation so that both containers restart from the same
        // new one.
        requireView().findViewById<View>(R.id.call_top_actions_container).clearAnimation()
        requireView().findViewById<View>(R.id.call_bottom_container).clearAnimation()
        requireView().findViewById<View>(R.id.call_top_actions_container).startAnimation(a)
        requireView().findViewById<View>(R.id.call_bottom_container).startAnimation(a)
    }


    fun createFadeAnimation(): AlphaAnimation {
        // Start alpha is 1 when both containers are already visible and 0 otherwise. Visible
        // controls therefore animate 1→1 with no visible change, while hidden ones fade in 0→1
        // over 500 ms.
        val call_top_actions_container: Boolean = requireView().findViewById<View>(R.id.call_top_actions_container).visibility == View.VISIBLE
        val call_bottom_container: Boolean = requireView().findViewById<View>(R.id.call_bottom_container).visibility == View.VISIBLE
        val alphaEnd = if (call_top_actions_container && call_bottom_container) 1f else 0f
        val a = AlphaAnimation(alphaEnd, 1f)
        a.interpolator = DecelerateInterpolator()
        a.duration = 500
        a.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // State becomes 2 as soon as the fade starts, and the containers are made visible
                // so the alpha animation has something to show. This step is skipped if the
                // fragment died in the meantime.
                uiState = 2
                if (!CompatUtils.isFragmentAlive(this@VideoCallFragment)) {
                    return
                }
                requireView().findViewById<View>(R.id.call_top_actions_container).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.call_bottom_container).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // State 3 marks the controls as fully shown, which is the state that
                // updateFadeInAnimation and fadeOutViews act on.
                uiState = 3
                animating = false
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        return a
    }

    fun setStatusTextVisible(visible: Boolean) {
        requireView().findViewById<FontTextView>(R.id.call_status_text).visibility = if (visible) View.VISIBLE else View.GONE
    }

    val controlsFragment: CallsOngoingControlFragment?
        get() {
            // Returns null when the bottom container holds no fragment or one of another type.
            val fragment = childFragmentManager.findFragmentById(R.id.call_bottom_container)
            return fragment as? CallsOngoingControlFragment
        }

    fun setImmersiveMode(fullScreen: Boolean) {
        // True keeps the system bars showing; false adds fullscreen and low-profile flags.
        // Layout-stable and layout-fullscreen are always set, so content is laid out behind the
        // status bar in both cases.
        val fullScreenMode = if (fullScreen) View.SYSTEM_UI_FLAG_VISIBLE else View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LOW_PROFILE
        requireActivity().window.decorView.systemUiVisibility = fullScreenMode or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }


    /**
     * Attach the touch listener to the PiP camera preview.
     *
     * @param myVideoView             the video preview view
     * @param draggableViewCallback the drag callback, or `null`
     */
    fun attachPipTouchListener(myVideoView: MyVideoView, draggableViewCallback: DraggableViewHelper.DragCallback?) {
        // The preview can be dragged vertically between the top actions height and the display
        // height minus the bottom margin and navigation size; for example, 2000 − 48 − 96 gives a
        // maxY of 1856 px.
        val maxY = (CoreUtils.getDisplaySizeForActivity(activity).y
                - resources.getDimensionPixelSize(R.dimen.pip_magin_bottom)
                - resources.getDimensionPixelSize(R.dimen.pip_navigation_lance_size))
        val minY = resources.getDimensionPixelSize(R.dimen.call_top_actions_container_height)
        val draggableViewHelper = DraggableViewHelper(myVideoView, maxY, minY
        , this, draggableViewCallback)
        myVideoView.setOnTouchListener(draggableViewHelper)
        // The helper is kept so releaseVideoViews can release it with the preview.
        pipTouchListener = draggableViewHelper
    }

    fun handleShareEnded(type: ShareItem.ShareType) {
        val call = CallUtils.getCurrentCall()
        // The call UI is restored only for a current, holdable call with a video URI.
        if (call != null && call.isHoldable) {
            // Returns without doing anything when the current call has no video URI.
            val uri = CallUtils.getVideoCallUri(call) ?: return
            val isVideoShare = type == ShareItem.ShareType.VIDEO_SHARE
            // Only the share type is passed on as a boolean, together with the URI, to the
            // UI-thread runnable.
            runOnUiThread(DispatchRunnable12(this, isVideoShare, uri))
        }
    }

    @WorkerThread
    override fun onCallEstablished(call: CallBase) {
        if (!CallUtils.isCurrentCall(call)) {
            return
        }
        // Only the current call's establishment updates the UI, as runnable code 9.
        runOnUiThread(VideoCallFragmentRunnable(this, call, 9))
    }

    /**
     * Attach the PiP touch listener and, when system gesture insets are available,
     * exclude the preview area from system gestures.
     */
    @UiThread
    @SuppressLint("NewApi")
    fun setupPreviewGestureExclusion(myVideoView: MyVideoView) {
        val systemGestureInsets: Insets?
        if (CompatUtils.isSdkAtLeast(29)) {
            val rootWindowInsets = requireView().rootWindowInsets
            // Insets are read only on API 29 and later, and only when DeviceUtils reports system
            // gesture insets; otherwise the preview just becomes draggable.
            systemGestureInsets = if (DeviceUtils.hasSystemGestureInsets(rootWindowInsets)) {
                rootWindowInsets.systemGestureInsets
            } else {
                null
            }
        } else {
            systemGestureInsets = null
        }
        if (systemGestureInsets == null) { // No need to add a layout change listener.
            attachPipTouchListener(myVideoView, null)
            return
        }

        // Not laid out yet: update the exclusion after the first layout.
        if (previewSurfaceView!!.width == 0 && previewSurfaceView!!.height == 0) {
            val finalSystemGestureInsets: Insets = systemGestureInsets
            // InsetsDragCallback receives the insets, presumably so the exclusion can follow the
            // preview while it is dragged.
            attachPipTouchListener(myVideoView, InsetsDragCallback(this, finalSystemGestureInsets))
            previewSurfaceView!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself on the first layout, so the exclusion is
                    // computed once from real bounds.
                    previewSurfaceView!!.removeOnLayoutChangeListener(this)
                    updateSystemGestureExclusion(finalSystemGestureInsets)
                }
            })
        } else {
            attachPipTouchListener(myVideoView, null)
            // The preview already has a size, so the exclusion is applied at once.
            updateSystemGestureExclusion(systemGestureInsets)
        }
    }

    /**
     * Show the shared fragment overlay, replacing an existing shared sketch fragment
     * with a shared map fragment.
     */
    open fun showSharedSketchFragment() {
        // Both show methods share one tag and one container, so at most one of the two fragments
        // is present at a time.
        val sharedSketchFragment = childFragmentManager.findFragmentByTag("SharedSketchAndMapFragment")

        // Replaces only when nothing is shown or a sketch fragment is shown; an existing map
        // fragment is left as it is.
        if (sharedSketchFragment == null || sharedSketchFragment is SharedSketchFragment) {
            // commitAllowingStateLoss lets this run after state was saved, at the cost of the
            // change being lost if the activity is then restored.
            childFragmentManager.beginTransaction()
                .replace(R.id.sharedSketchContainer, SharedMapFragment(), "SharedSketchAndMapFragment")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Show the shared fragment overlay, replacing an existing shared map fragment
     * with a shared sketch fragment.
     */
    open fun showSharedMapFragment() {
        val sharedMapFragment = childFragmentManager.findFragmentByTag("SharedSketchAndMapFragment")

        // Mirror of the method above: replaces only when nothing is shown or a map fragment is
        // shown.
        if (sharedMapFragment == null || sharedMapFragment is SharedMapFragment) {
            childFragmentManager.beginTransaction()
                .replace(R.id.sharedSketchContainer, SharedSketchFragment(), "SharedSketchAndMapFragment")
                .commitAllowingStateLoss()
        }
    }

    open fun removeSharedSketchAndMapFragment() {
        // Remove the overlay that displays the shared image
        val sharedImageFragment = childFragmentManager.findFragmentByTag("SharedSketchAndMapFragment")
        // Nothing to remove when neither shared fragment is present.
        if (sharedImageFragment == null) {
            return
        }
        UiLog.debug(
        logTag,
        "removeSharedSketchAndMapFragment",
        "Hiding shared sketch and map fragment"
        )
        childFragmentManager.beginTransaction().remove(sharedImageFragment).commitAllowingStateLoss()
    }

    fun setConferenceCallUiComponents(call: CallBase) {
        val conferencePagerFragment = childFragmentManager.findFragmentById(R.id.conference_participants_container)
        // Returns early when there is no view or no participants pager. Holdable calls hide the
        // participants container and stop here.
        if (view != null && conferencePagerFragment is ConferenceParticipantsPagerFragment) {
            UiLog.debug(logTag, "setConferenceCallUiComponents", "call=$call")
            if (call.isHoldable) {
                requireView().findViewById<View>(R.id.conference_participants_container).visibility = View.GONE
                return
            }
        } else {
            return
        }

        val participants = UiHelper.getCallParticipants(call)
        val conferenceCallParticipants = UiHelper.getCallParticipants(call).size

        // Check if the call has participants and at least one other participant besides self
        if (conferenceCallParticipants != 0 && participants.size > 1) {

            // Conference call with more than 1 participant (other than self), show participants overlay
            enrichedCallView.updateEnrichedCall(call, false)

            // The avatar is hidden only while the fragment is alive, because requireView would
            // throw otherwise.
            if (CompatUtils.isFragmentAlive(this)) {
                requireView().findViewById<OverlayImageView>(R.id.call_avatar).visibility = View.GONE
                enrichedCallView.updateEnrichedCall(call, false)
            }
            requireView().findViewById<View>(R.id.conference_participants_container).visibility = View.VISIBLE

            // Refreshes the pager pages after the container becomes visible.
            conferencePagerFragment.updatePages()
        } else {
            // Conference call without other participants, show default call screen
            hideEnrichedCallView(call)
            requireView().findViewById<View>(R.id.conference_participants_container).visibility = View.GONE
        }
    }

    /**
     * Sets all UI components related to the given call state.
     */
    fun setUIComponents(call: CallBase) {
        // A dead fragment cannot resolve its views, so nothing is set up and a warning is logged.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "setUIComponents", "invalid fragment state, unable to init components")
            return
        }
        // Holdable calls get the video layout; all other calls get the voice layout. Both then go
        // through the conference check.
        if (call.isHoldable) {
            setVideoCallUiComponents(call)
        } else {
            setVoiceCallUiComponents(call)
        }
        setConferenceCallUiComponents(call)
    }

    fun setUIComponentsDisabled(call: CallBase) {
        UiLog.debug(logTag, "setUIComponentsDisabled", "call=$call")
        // Cancels the auto-hide and releases the video surfaces before showing the static
        // end-state screen.
        handler.removeCallbacksAndMessages(null)
        updateFadeInAnimation()
        releaseVideoViews(call)
        requireView().findViewById<View>(R.id.call_state_background).visibility = View.VISIBLE
        if (CompatUtils.isFragmentAlive(this)) {
            requireView().findViewById<OverlayImageView>(R.id.call_avatar).visibility = View.VISIBLE
            hideEnrichedCallView(call)
        }
        // The enriched view is disabled and made visible even when the fragment-alive check above
        // failed.
        enrichedCallView.setUiComponentsDisabled(call)
        enrichedCallView.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.conference_participants_container).visibility = View.GONE
        // Stops the avatar pulse animation, since the call is no longer active.
        requireView().findViewById<PulseImageView>(R.id.call_avatar_pulse).animating = false
        refreshControlsFragment()
    }

    /**
     * Sets all UI components required for a video call.
     */
    @UiThread
    fun setVideoCallUiComponents(call: CallBase) {
        // Surface creation, keep-screen-on and rotation listening happen only on the first call
        // for this fragment; later calls just rebind the existing surfaces to the call URI.
        val alreadyInitialized = mainSurfaceView != null
        UiLog.debug(logTag, "setVideoCallUiComponents", "alreadyInitialized=$alreadyInitialized")

        CallUtils.applyOrientation(activity)
        removeSharedSketchAndMapFragment()

        val surfaceContainer = requireView().findViewById<ViewGroup>(R.id.middle_container)
        if (!alreadyInitialized) {
            // Keeps the screen on for video and removes the proximity lock, so the display is not
            // turned off by the sensor.
            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            //Remove proximity lock if existing
            ProximityLockUtils.removeProximityLock()
            surfaceContainer.visibility = View.VISIBLE
            surfaceContainer.requestLayout()
            // Requires onActivityCreated to have created rotationHelper; the !! throws otherwise.
            val orientationHolder = rotationHelper!!
            val context = requireContext()
            val rotationCallback = ChatAction.DEFAULT
            orientationHolder.orientationListener = DisplayRotationListener(context, orientationHolder, rotationCallback)
            val display = CompatUtils.getDisplay(context)
            if (display == null) {
                // Without a display the listener is created but never enabled, and the stored
                // rotation stays unchanged.
                UiLog.error("WMCRotationListener", "listen", "Nothing to do with a null display. Returning.")
            } else {
                orientationHolder.sessionId = display.rotation
                orientationHolder.orientationListener!!.enable()
            }
        }

        //configure main view
        if (mainSurfaceView != null) {
            // An existing renderer surface is bound to this call's URI again, so a new call reuses
            // it.
            WmcVideoDeviceFactory.instance.setRendererSurface(call.uri, mainSurfaceView!!)
        } else {
            mainSurfaceView = MediaSurfaceView(requireContext())
            mainSurfaceView!!.setMaxRatioDeviation(64)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            surfaceContainer.addView(mainSurfaceView, params)
            WmcVideoDeviceFactory.instance.setRendererSurface(call.uri, mainSurfaceView!!)
        }

        //preview view
        val handlers: List<ChatItemBinder> = UiHelper.handlers
        // The preview is shown only for video, holdable calls whose call handler is enabled.
        val isPreviewEnabled = call.isVideo && call.isHoldable && UiHelper.findCallHandler(call).isEnabled
        UiLog.debug(logTag, "setCaptureVideoView", "capture view available=" + (previewView != null) + " isPreviewEnabled=" + isPreviewEnabled)
        if (previewView != null) {
            if (isPreviewEnabled) {
                previewView!!.visibility = View.VISIBLE
                WmcVideoDeviceFactory.instance.setCaptureSurface(call.uri, previewSurfaceView!!)
                WmcVideoDeviceFactory.instance.setCameraState(call.uri, call.flags)
            } else {
                // A preview that is no longer allowed is detached from the camera and hidden but
                // kept, so it can be shown again later without being recreated.
                WmcVideoDeviceFactory.instance.removeCameraSurface(call.uri, previewSurfaceView!!)
                previewView!!.visibility = View.GONE
            }
        } else {
            if (!isPreviewEnabled) {
                UiLog.debug(logTag, "setCaptureVideoView", "Camera preview is not available for this call")
            } else {
                previewView = MyVideoView(surfaceContainer.context)
                surfaceContainer.addView(previewView)
                previewSurfaceView = previewView!!.surface
                // Places the preview surface above the main video surface so it draws on top of
                // it.
                previewSurfaceView!!.setZOrderMediaOverlay(true)
                // On API 29 and later, if the root view is not yet attached, gesture exclusion
                // setup is handed to ViewAttachListener instead of running now.
                if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q) && !requireView().isAttachedToWindow) {
                    requireView().addOnAttachStateChangeListener(ViewAttachListener(this))
                } else {
                    setupPreviewGestureExclusion(previewView!!)
                }
                WmcVideoDeviceFactory.instance.setCaptureSurface(call.uri, previewSurfaceView!!)
                WmcVideoDeviceFactory.instance.setCameraState(call.uri, call.flags)
                // The preview's cancel and switch-camera controls are hidden during a call.
                previewView!!.cancel.visibility = View.GONE
                previewView!!.switchCamera.visibility = View.GONE
            }
        }
    }

    @WorkerThread
    override fun onCallsChanged(
        oldCall: CallBase,
        newCall: CallBase,
        oldState: Int,
        resume: Boolean
    ) {
        super.onCallsChanged(oldCall, newCall, oldState, resume)
        // When a call held in state 2 is resumed, the UI is refreshed for the old call with
        // runnable code 10.
        if (resume && oldState == 2) {
            runOnUiThread(VideoCallFragmentRunnable(this, oldCall, 10))
        }
    }

    fun setViewClickListener() {
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "setViewClickListener", "invalid fragment state, unable to set control listeners")
            return
        }
        UiLog.trace(logTag, "setViewClickListener", "setting control listeners")
        // A single touch handler on the content container handles taps for the whole call area.
        requireView().findViewById<View>(R.id.call_content_container).setOnTouchListener(TouchHandler(this))
    }

    @WorkerThread
    override fun onCallTypeModified(
        call: CallBase,
        callType: CallDefinitions.CallType,
        reason: CallDefinitions.ModifyCallTypeStateReason
    ) {
        super.onCallTypeModified(call, callType, reason)
        if (!CallUtils.isCurrentCall(call)) {
            return
        }
        // Any pending upgrade prompt is dismissed once the call type has changed, whatever the
        // outcome.
        WmcOverlayHelper.dismissOverlays(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_VIDEO_UPGRADE_ACCEPT")
        runOnUiThread(DispatchRunnable9(this, callType, call))
    }

    fun setVoiceCallUiComponents(call: CallBase) {
        UiLog.debug(logTag, "setVoiceCallUiComponents", "")
        CallUtils.applyOrientation(activity)
        // Releases the video surfaces and restores voice-call behaviour: the screen may turn off
        // and the proximity lock is acquired again.
        releaseVideoViews(call)
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ProximityLockUtils.acquireProximityLock()
        handler.removeCallbacksAndMessages(null)
        animating = false
        // animating is reset and a fade animation is run so the controls end up visible for voice
        // calls.
        startViewsAnimation(createFadeAnimation())
        requireView().findViewById<View>(R.id.middle_container).visibility = View.GONE
        // The enriched call view stays visible only when the call has flag 15.
        if (!CallsManager.getInstance().hasCallFlag(call, 15)) {
            hideEnrichedCallView(call)
        }
        // Requires rotationHelper from onActivityCreated; rotation listening stops for voice
        // calls.
        if (rotationHelper!!.orientationListener != null) rotationHelper!!.orientationListener!!.disable()
        rotationHelper!!.orientationListener = null
    }

    @Synchronized
    fun isVideoCall(call: CallBase): Boolean {
        // The result depends only on isHoldable; the URI lookup does not affect the return value.
        if (!call.isHoldable) {
            CallUtils.getVideoCallUri(call)
            return false
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_call2, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val call_top_actions_container = requireView().findViewById<View>(R.id.call_top_actions_container)
        val call_top_actions_container_layoutParams = call_top_actions_container.layoutParams as RelativeLayout.LayoutParams
        // Pushes the top actions below the status bar, since setImmersiveMode lays content out
        // behind it.
        call_top_actions_container_layoutParams.topMargin = CoreUtils.getStatusBarSize(requireActivity())
        call_top_actions_container.layoutParams = call_top_actions_container_layoutParams
        setImmersiveMode(true)
        // Creates the rotation holder that the video and voice setup methods rely on.
        rotationHelper = OrientationHolder()
        savedOrientation = activity!!.requestedOrientation
        uiState = 3
        // Each child fragment is added only if its container is empty, so recreating the view does
        // not stack duplicates.
        if (childFragmentManager.findFragmentById(R.id.conference_participants_container) == null) {
            childFragmentManager
                .beginTransaction()
                .replace(
                    R.id.conference_participants_container,
                    ConferenceParticipantsPagerFragment(),
                    ConferenceParticipantsPagerFragment::class.java.name
                )
                .commit()
        }
        // Uses the controlsFragment getter, so a fragment of another type in the bottom container
        // is also replaced.
        if (controlsFragment == null) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.call_bottom_container, CallsOngoingControlFragment(), CallsOngoingControlFragment::class.java.name)
                .commit()
        }
        if (childFragmentManager.findFragmentById(R.id.call_top_actions_container) == null) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.call_top_actions_container, OngoingCallActionsFragment(), OngoingCallActionsFragment::class.java.name)
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val contentSharePageFragment =
            childFragmentManager.findFragmentByTag(ContentSharePageFragment::class.java.name)
                    as ContentSharePageFragment?
        if (contentSharePageFragment == null) {
            UiLog.debug(logTag, "onActivityResult", "Content share view not available")
            return
        }
        contentSharePageFragment.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("NewApi")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentOrientation = newConfig.orientation
        // Only a real orientation change is handled. With no current call, the new orientation is
        // still recorded.
        if (currentOrientation != savedOrientation) {
            //Configure UI
            savedOrientation = currentOrientation
            val call = CallUtils.getCurrentCall() ?: return
            if (call.isHoldable) {
                val callHandler = UiHelper.findCallHandler(call)
                // When the call handler is disabled, the camera config is not refreshed.
                if (!callHandler.isEnabled) {
                    UiLog.debug(logTag, "onConfigurationChanged", "Camera preview is not available for this call")
                    return
                }
                // Refreshes the camera config for the call URI so capture matches the new
                // orientation.
                WmcVideoDeviceFactory.instance.refreshCameraConfig(call.uri)
                val surfaceContainer = requireView().findViewById<ViewGroup>(R.id.middle_container)
                // On API levels above P, the surface container gets DispatchRunnable10 posted, as
                // in updateSystemGestureExclusion.
                if (!CompatUtils.isSdkAtMost(Build.VERSION_CODES.P)) {
                    surfaceContainer.post(DispatchRunnable10(this, surfaceContainer))
                }
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

}
