/*
 * Base fragment for call screens that reacts to call, swap, call-type, presence, contact and
 * enriched-call file transfer events. Callbacks that affect the screen post an
 * UpdateCallViewRunnable, with a distinct code per event, for the current or given call to the UI
 * thread; the other callbacks only log, return false or do nothing. onActivityCreated looks up
 * enrichedCallView, and onResume and the update methods use it without null checks, so that lookup
 * must come first. onResume registers the listeners and onStop removes them, while onPause and
 * onStop both call the subclass's clearCallView. When onResume finds no current call, the optional
 * dismissAction runs instead of any view update.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

import java.util.Map;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallDisplayView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;

/**
 * Base for call screens. Listener callbacks can arrive on worker threads, so UI updates are posted
 * through UpdateCallViewRunnable with a numeric code.
 */
public abstract class CallFragmentBase extends BaseFragment implements CallOperationListener, CallStateListener, EnrichedCallTransferListener, PresenceUpdateCallback, CallSwapListener, CallTypeChangeListener {

    /**
     * Assigned in onActivityCreated; hideEnrichedCallView and updateEnrichedCallView dereference
     * it directly, so they fail if called before then.
     */
    public EnrichedCallDisplayView enrichedCallView;
    /**
     * Optional; runs only through executeDismissAction, which onResume calls when there is no
     * current call, and null means nothing happens.
     */
    public Runnable dismissAction;

    public CallFragmentBase() {
        logTag = "BaseCallFragment";
    }

    @Override
    @WorkerThread
    public void onParticipantUpdate(@NonNull CallBase call) {
        // Only logs; the call view is not refreshed for participant changes.
        UiLog.debug(logTag, "onParticipantUpdate", ToStringUtils.describeWmcCall(call));
    }


    @Override
    @WorkerThread
    public void onCallAudioStatusChanged(@NonNull CallBase call) {
        UiLog.debug(logTag, "onCallAudioStatusChanged", ToStringUtils.describeWmcCall(call));
    }


    @Override
    public void onFileTransferStarted(EnrichedCallingCallComposer enrichedCallingCallComposer, FileTransferInfo fileTransferInfo) {
        UiLog.debug(logTag, "onEventEnrichedCallAdded", "Received new call composer");

        // The composer argument is not used to pick the call; the refresh always targets whatever
        // call is current.
        CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null) {
            UiLog.debug(logTag, "onEventEnrichedCallAdded", "Call not available");
            return;
        }

        // Code 1 marks a started transfer; the other senders below use codes 0, 2, 3, 4, 5 and 6.
        runOnUiThread(new UpdateCallViewRunnable(this, currentCall, 1));
    }

    public void executeDismissAction() {
        if (dismissAction == null) {
            return;
        }
        // Skips the action when the fragment is no longer alive, so it never runs against a view
        // that has gone; a warning is logged instead.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "executeDismissAction", "view is not available, unable to perform dismiss action");
            return;
        }
        UiLog.debug(logTag, "executeDismissAction", "executing");
        dismissAction.run();
    }

    /**
     * A null call is treated as state 0, so it counts as active; only states 3 and 4 give true,
     * e.g. state 3 gives true and null gives false.
     */
    public final boolean isCallInactive(@Nullable CallBase call) {
        int callState = call != null ? call.getState() : 0;
        LazySingleton companion = LazySingleton.getInstance();
        return (callState == 3 || callState == 4) ? true : false;
    }

    /**
     * Returns early for calls in state 3 or 4; a null call is not inactive, so updateEnrichedCall
     * then receives null with true.
     */
    public void hideEnrichedCallView(@Nullable CallBase call) {
        if (isCallInactive(call)) {
            return;
        }
        enrichedCallView.updateEnrichedCall(call, true);
    }

    /**
     * Stops quietly when there is no current call or that call has no video URI; only then are the
     * URI logged and CallSettings refreshed.
     */
    public void subscribeSpecificEvents() {
        UiLog.debug(logTag, "subscribeSpecificEvents", "");
        CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null) {
            return;
        }
        final URI videoCallUri = CallUtils.getVideoCallUri(currentCall);
        if (videoCallUri == null) {
            return;
        }
        UiLog.debug(logTag, "subscribeSpecificEvents", "base subscribe for uri=" + videoCallUri);
        CallSettings.refresh();
    }

    /**
     * A null or inactive call is passed on with false and the method returns, leaving visibility
     * and the bye button untouched.
     */
    @UiThread
    public void updateEnrichedCallView(@Nullable CallBase call) {
        UiLog.debug(logTag, "updateEnrichedCallView", "Updating enriched call view");
        boolean isVideoCallView = true;
        if (call == null || isCallInactive(call)) {
            enrichedCallView.updateEnrichedCall(call, false);
            return;
        }
        enrichedCallView.setVisibility(View.VISIBLE);
        // The urgent view is enabled only while the current call is not ringing, re-checked on
        // every update as well as at creation.
        enrichedCallView.setIsUrgentViewEnabled(CallUtils.isCurrentCallNotRinging());
        EnrichedCallDisplayView enrichedCallDisplayView = enrichedCallView;
        boolean isVideo = call.isVideo();
        // The flag stays true for audio calls and for video calls without a URI; a video call with
        // a URI gives false only while on hold, e.g. held video with URI gives false, active video
        // with URI gives true.
        if (!isVideo || CallUtils.getVideoCallUri(call) == null) {
            isVideoCallView = true;
        } else {
            isVideoCallView = !call.isOnHold();
        }
        enrichedCallDisplayView.updateEnrichedCall(call, isVideoCallView);
        // getView() must be non-null here; the bye button is hidden on every update that reaches
        // this point.
        OverlayImageView mVideoCallByeBtn = (OverlayImageView) getView().findViewById(R.id.video_call_bye_btn);
        CallSettings.refresh();
        mVideoCallByeBtn.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the fragment's view exists; the display view gets this fragment as
        // its parent for its own callbacks.
        enrichedCallView = (EnrichedCallDisplayView) getView().findViewById(R.id.enriched_call_video_display);
        enrichedCallView.setParentFragment(this);
        // Sets the urgent-view state once at creation; updateEnrichedCallView sets it again on
        // each refresh.
        enrichedCallView.setIsUrgentViewEnabled(CallUtils.isCurrentCallNotRinging());
    }

    @Override
    public void onPause() {
        // The call view is cleared before the superclass pause, and onStop clears it again, so
        // clearCallView must tolerate repeated calls.
        clearCallView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The call listeners (actions and events) are registered before the null check and stay
        // registered while dismissing. The contact listener is added only when a call exists.
        CallsManager.getInstance().addCallStateListener(this);
        CallsManager.getInstance().addCallEventListener(this);
        CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null) {
            executeDismissAction();
            return;
        }
        // Contact info (cache loads) and contact photo changes both refresh the call view.
        ContactManager.getInstance().registerObserver(this);
        ContactManager.getInstance().addListener(this);
        // Runs only after all listeners are registered, and the enriched view is refreshed last
        // with the same current call.
        subscribeSpecificEvents();
        CallSettings.refresh();
        updateEnrichedCallView(currentCall);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes all four listeners even when onResume returned early and never added the contact
        // ones.
        CallsManager.getInstance().removeCallStateListener(this);
        CallsManager.getInstance().removeCallEventListener(this);
        ContactManager.getInstance().unregisterObserver(this);
        ContactManager.getInstance().removeListener(this);
        CallSettings.refresh();
        clearCallView();
    }

    @Override
    public void onCacheLoaded() {
        final CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null) {
            UiLog.debug(logTag, "onCacheLoaded", "Call no longer available. Discarding contact info update event");
            return;
        }
        // Code 2: contact cache loads refresh the view of the call current at that moment.
        runOnUiThread(new UpdateCallViewRunnable(this, currentCall, 2));
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> presenceData) {
        // Only the number of peers is logged; the map itself is not inspected, so any presence
        // change refreshes the current call.
        UiLog.debug(logTag, "onPresenceDataUpdated", StringBuilderUtils.builderOf("peers size =").append(presenceData.size()).toString());
        final CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null) {
            UiLog.debug(logTag, "onPresenceDataUpdated", "Call no longer available. Discarding presence data update event");
            return;
        }
        // Code 4 is posted whichever peers changed.
        runOnUiThread(new UpdateCallViewRunnable(this, currentCall, 4));
    }

    @Override
    public void onCallModified(@NonNull CallBase call, @NonNull CallDefinitions.ModifyCallType callType, boolean accepted) {
    }

    @Override
    @WorkerThread
    public void onCallsChanged(@NonNull CallBase call, @NonNull CallBase call2, int reason, boolean status) {
        UiLog.debug(logTag, "onCallSwapped", ToStringUtils.describeWmcCall(call) + " swap reason=" + reason + " success=" + status);
        // Only a successful swap with reason 2 triggers a refresh, and it targets the first call
        // argument rather than the current call.
        if (status && reason == 2) {
            runOnUiThread(new UpdateCallViewRunnable(this, call, 6));
        }
    }

    @Override
    @WorkerThread
    public void onCallTypeModified(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType, @NonNull CallDefinitions.ModifyCallTypeStateReason modifyCallTypeStateReason) {
        // Changes to calls other than the current one are ignored.
        if (!CallUtils.isCurrentCall(call)) {
            return;
        }
        // A change to a video type returns without a refresh; only non-video types post code 5.
        if (CallUtils.isVideoCallType(callType)) {
            return;
        }
        runOnUiThread(new UpdateCallViewRunnable(this, call, 5));
    }



    @Override
    public void onFileTransferEnded(EnrichedCallingCallComposer enrichedCallingCallComposer, FileTransferInfo fileTransferInfo) {
        UiLog.debug(logTag, "onEventEnrichedCallStateChanged", "Delivery update from composer");
        final CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null) {
            UiLog.debug(logTag, "onEventEnrichedCallStateChanged", "Call not available");
            return;
        }
        // Only a composer in the received or sent state refreshes the view, with code 0; other
        // states are ignored.
        if (enrichedCallingCallComposer.getState() != EnrichedCallingCallComposer.State.STATE_RECEIVED && enrichedCallingCallComposer.getState() != EnrichedCallingCallComposer.State.STATE_SENT) {
            return;
        }
        runOnUiThread(new UpdateCallViewRunnable(this, currentCall, 0));
    }

    @Override
    public void onContactPhotoChanged(final long id) {
        final CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null) {
            UiLog.debug(logTag, "onContactPhotoChanged", "Call no longer available. Discarding contact photo changed event");
            return;
        }
        // The contact is found by the peer's original number; no contact or a different id leads
        // to the discard log below instead of a refresh.
        Contact3 contact = ContactUtils.getContactByNumber(currentCall.getPeer().original);
        if (contact != null && id == contact.id) {
            runOnUiThread(new UpdateCallViewRunnable(this, currentCall, 3));
            return;
        }
        UiLog.debug(logTag, "onContactPhotoChanged", "Contact does not match. Discarding contact photo changed event");
    }

    /**
     * Empty here, as are the remaining call event handlers below; a subclass can override the ones
     * it needs.
     */
    @Override
    public void onCallDisconnected(@NonNull CallBase call, boolean local, boolean remote) {
    }

    @Override
    public void onCallRinging(@NonNull CallBase call, boolean flag) {
    }

    @Override
    @WorkerThread
    public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType) {
        // Always reports that a call type change is unsupported.
        return false;
    }

    @Override
    @WorkerThread
    public void onCallUpdated(@NonNull CallBase call) {
    }

    @Override
    public void onCallConnected(@NonNull CallBase call, boolean audio, boolean video) {
    }

    @Override
    public void onCallAdded(@NonNull Peer peer, @NonNull CallBase call, boolean added) {
    }

    @Override
    @WorkerThread
    public void onCallEstablished(@NonNull CallBase call) {
    }

    @Override
    @WorkerThread
    public void onCallStarted(@NonNull CallBase call) {
    }

    @Override
    public void onCallResumed(@NonNull CallBase call, boolean enabled) {
    }

    @Override
    public void onCallHeld(@NonNull CallBase call, boolean held) {
    }

    @Override
    public void onCallMuted(@NonNull CallBase call, boolean local, boolean remote) {
    }

    /**
     * Declared for the UI thread; subclasses render the given call.
     */
    @UiThread
    public abstract void showCallView(@NonNull CallBase call);

    /**
     * Called from both onPause and onStop.
     */
    public abstract void clearCallView();
}
