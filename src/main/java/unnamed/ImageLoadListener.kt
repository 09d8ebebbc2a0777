package unnamed

import android.animation.AnimatorSet
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.ConferenceCallAPI
import com.dortatra.wcl.api.HistoryAPI
import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView

import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager

/**
 * Adapts one host object to several callback interfaces. Each callback casts host to the one type
 * it serves, so only the callbacks matching the constructor used will work; any other throws
 * ClassCastException. The meaning of enabled depends on the callback: rotation, mute state,
 * scroll, show/hide or history origin.
 */
class ImageLoadListener private constructor(
    @JvmField val host: Any,
    @JvmField val enabled: Boolean,
) :
    ImageLoadCallback,
    ConferenceCallAPI.ConferenceCallActionCallback,
    CallAPI.CallActionCallback,
    HistoryAPI.ChatLoadedCallback,
    ViewClickListener,
    SizeChangeListener,
    BroadcastAPI.LocationCallback
{

    constructor(view: WMCImageView<*>, enabled: Boolean) : this(view as Any, enabled)

    constructor(fragment: LocationFragment, enabled: Boolean) : this(fragment as Any, enabled)

    constructor(handler: ConferenceCallHandler2, enabled: Boolean) : this(handler as Any, enabled)

    constructor(fragment: BaseChatFragment, enabled: Boolean) : this(fragment as Any, enabled)

    constructor(handler: IPCallHandler, enabled: Boolean) : this(handler as Any, enabled)

    constructor(activity: BaseActivity, enabled: Boolean) : this(activity as Any, enabled)

    override fun onResult(bitmap: Bitmap?): Boolean {
        val view = host as WMCImageView<*>
        val applyRotation = enabled

        // Cleared before the null check, so a failed load also ends the pending state.
        view.pendingImageLoad = false

        var result = false

        // Returns true only when a bitmap arrived and its result was posted to the crop view's
        // queue.
        if (bitmap == null) {
            AppLogger.logger.logError(view.logTag, "crop", "onImageLoaded: Crop failed! Bitmap result is null!")
        } else {
            view.cropImageView.post(
                DispatchRunnable12(
                    view,
                    applyRotation,
                    bitmap
                )
            )

            result = true
        }

        return result
    }

    // Deletes the filtered history only when the flag is set and the action was confirmed
    fun onDeleteConfirmed(confirmed: Boolean) {
        // The cast is narrower than the BaseChatFragment constructor, so this works only when host
        // is a SingleChatFragment.
        val fragment: BaseChatFragment = host as SingleChatFragment
        if (enabled && confirmed) {
            val filter = HistoryFilter()
            filter.setTypes(HistoryEntryFlags.getConversationMask())
            // Only chat entry types are deleted, and only for this fragment's peer.
            COMLibApp.comLibCoreInstance().apis().history()
                .deleteFiltered(HistoryDeleteCallback(fragment), fragment.chatUri, filter)
        }
    }

    override fun onConferenceCallAction(uri: URI, success: Boolean) {
        // The callback is received, now notify the current call
        // The boolean returned indicating if the API invocation was successful or not.
        // If it fails, set the Microphone state in the opposite state that was aimed
        // If it isn't, set the Microphone state to those which were really applied
        val fragment = host as ConferenceCallHandler2
        val state = enabled
        UiLog.d(
            "ConferenceCallHandler",
            "setMicrophone.setConferenceCallMicVolume",
            "Microphone set with state " + state + " for uri " + UriUtils3.getUserPart(uri) + ". Success " + success
        )
        // May be null or not a ConferenceCall. The listener is then notified with that value
        // unchanged.
        var conferenceCall = fragment.findConferenceCall(uri)
        if (success) {
            UiLog.d(
                "ConferenceCallHandler",
                "updateMicrophoneMute",
                "call=$conferenceCall microphone state=$state"
            )
            // Only a ConferenceCall is rebuilt with the new mute state; otherwise the
            // looked-up value is passed on as is.
            if (conferenceCall !is ConferenceCall) {
                UiLog.warn("ConferenceCallHandler", "updateMicrophoneMute", "conference does not exist")
            } else {
                conferenceCall = fragment.updateConferenceCall(
                    conferenceCall.flags,
                    conferenceCall.direction,
                    conferenceCall.subState,
                    conferenceCall.startPoint,
                    state,  // microphone mute changes
                    conferenceCall.conferenceCallInfo,
                    conferenceCall.callId,
                    conferenceCall.callType
                )
            }

            (fragment.listener as CallsManagerImpl)
                .onCallDisconnected(conferenceCall, state, success)
        } else {
            (fragment.listener as CallsManagerImpl)
                .onCallDisconnected(conferenceCall, !state, success)
        }
    }

    override fun onChatLoaded(historyEntries: List<HistoryEntry>) {
        val fragment = host as BaseChatFragment
        val scrollToBottom = enabled

        UiLog.d(
            fragment.logTag,
            "processHistoryEntries",
            "entries=" + historyEntries.size + "; scrollToBottom=" + scrollToBottom
        )

        // The fragment may have gone away while history loaded; nothing of it is touched then.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return
        }

        // Taken before removeInvalidEntries runs, so it reflects the size the loader returned.
        fragment.hasMoreHistory = historyEntries.size >= BaseChatFragment.PAGE_SIZE

        fragment.removeInvalidEntries(historyEntries)

        for (entry in historyEntries) {
            fragment.maybeAutoDownload(entry)

            // For file transfer entries (type 2) holding stickers, verify the sticker packages in the background
            if (entry.historyId.entryType == 2) {
                // Assumes every type 2 entry is HistoryEntryData carrying FileTransferInfo; any
                // other type throws here.
                val data =
                    (entry as HistoryEntryData<*>?)!!.data as FileTransferInfo
                if (MediaTypes.isStickerZipType(data.fileType)) {
                    // Runs off the calling thread so package checks do not hold up the list
                    // update.
                    val builder = WmcTask.Builder(fragment.logTag + ".verifyStickerPackagesPath")
                    builder.setRunnable(FinishFileTransferRunnable(data, 0))
                    ThreadManager.execute(builder.build())
                }
            }
        }

        // Posted last, so auto download and sticker checks are already started when the UI applies
        // the entries.
        fragment.runOnUiThread(
            DispatchRunnable12(
                fragment,
                scrollToBottom,
                historyEntries
            )
        )
    }

    override fun onClick(view: View) {
        val fragment = host as GroupChatFragment

        // Report by clicking on the button, before navigating to composer
        val entryPoint = AnalyticsEvents.createEvent("ux-chat-group-composer-started")
        entryPoint.addPayload("source", "new-group-chat")
        AnalyticsManager.getInstance().report(entryPoint)

        // The analytics report goes out before this, so it is sent even if the composer fails to
        // open.
        val intent = SharedHelperHolder.getHelper().createGroupComposerIntent(fragment.requireActivity(), if (enabled) 0 else 5)
        fragment.startActivity(intent)
    }

    override fun onSizeChanged(viewWidth: Int, viewHeight: Int) {
        val fragment = host as LocationFragment
        val shouldShow = enabled

        val mapView: View? = fragment.mapFragment?.view

        // The map content view may not exist yet; the size change is then ignored with no
        // animation.
        if (mapView == null) {
            return
        }

        val animationData = SlidingPanelAnimationData(
            shouldShow,
            viewHeight,
            fragment.binding.locationPickerSlider,
            fragment.binding.rlButtonsContainer,
            mapView as ViewGroup
        )
        // Both containers animate together. Showing uses a decelerating interpolator and hiding an
        // accelerating one.
        val overAllAnimator = AnimatorSet()
        // use generator to show or hide
        overAllAnimator.playTogether(
            animationData.createAnimator(animationData.slidingPanelContainer),
            animationData.createAnimator(animationData.mapButtonsContainer)
        )

        // set the interpolator to use in the animation
        overAllAnimator.setInterpolator(if (animationData.shouldShow) DecelerateInterpolator() else AccelerateInterpolator())

        // add listener to listen animation events
        overAllAnimator.addListener(FocusAnimatorListener(shouldShow, fragment))

        // start animation
        overAllAnimator.start()
    }

    // similar to #onConferenceCallAction
    override fun onCallAction(uri: URI, success: Boolean) {
        // The callback is received, now notify the current call
        // The boolean returned indicating if the API invocation was successful or not.
        // If it fails, set the Microphone state in the opposite state that was aimed
        // If it isn't, set the Microphone state to those which were really applied
        val handler = host as IPCallHandler
        val state = enabled
        UiLog.d(
            "IPCallHandler",
            "setMicrophone.setMicVolume",
            "Microphone set with state " + state + " for uri " + uri + ". Success " + success
        )
        // As in onConferenceCallAction, only a CallListItem gets the new state; on failure the
        // opposite state is reported.
        var call = handler.findCallByUri(uri)
        if (success) {
            UiLog.d("IPCallHandler", "updateMicrophoneMute", "$call microphone state=$state")
            if (call !is CallListItem) {
                UiLog.warn("IPCallHandler", "updateMicrophoneMute", "call does not exist")
            } else {

                call = handler.updateIPCall(
                    call.flags,
                    call.direction,
                    call.subState,
                    call.startPoint,
                    state,  // microphone mute changes
                    call.call,
                    call.answeredTime,
                    call.callType,
                    call.callQuality
                )
            }

            (handler.callConfig as CallsManagerImpl)
                .onCallDisconnected(call, state, success)
        } else {
            (handler.callConfig as CallsManagerImpl)
                .onCallDisconnected(call, !state, success)
        }
    }

    override fun onLocation(location: Location?) {
        val activity: BaseActivity = host as BaseActivity
        val isFromHistory = enabled

        // Open a chat with the location's peer
        activity.startActivity(
            SharedHelperHolder.getHelper().createChatIntent(
                activity,
                location!!.peer
            )
        )

        // Set after the chat intent is started, on the launching activity.
        ShareWithUtils.finishShare(activity, isFromHistory)
    }
}
