/*
 * Drives the controls shown around answering the current call. It sets the loudspeaker indicator,
 * the speaker toggle and the answer-related buttons from CallUtils and CallRegistry state, and
 * rebuilds them through updateCallButtons whenever a call event arrives. Listeners for call
 * events, wired and Bluetooth headset changes, speaker state and the media-button receiver are
 * registered in onResume and removed in onPause. Worker-thread callbacks hop to the UI thread
 * before they touch views. Each answer path disables the three action buttons and sets
 * callActionsDisabled, which survives recreation and keeps updateCallButtons from enabling those
 * buttons again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortatra.wcl.CallDefinitions;

import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.components.LoadingImageView;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.HeadsetBluetoothController;
import sg.caltevia.tpg4gvoice.utils.HeadsetWiredController;

/**
 * Control fragment for a call that is not yet established, showing the loudspeaker
 * option and the call answer actions.
 */
public class CallsIngoingControlFragment extends BaseFragment
        implements CallOperationListener, SpeakerStateListener, HeadsetWiredController.WiredHeadsetListener, HeadsetBluetoothController.HeadsetStateListener, PermissionUtils.PermissionCallback {

    public static final int DEFAULT_ACTION = 0;

    public View.OnClickListener actionClickListener;

    /**
     * Keeps track if headset button/call action is available on UI.
     */
    public boolean headsetReady;

    /**
     * Keeps track the available call actions after one of these is selected, for example answer
     * the call.
     */
    public boolean callActionsDisabled = false;

    /**
     * logTag is inherited and serves as the tag for the UiLog and LogHelper calls in this class.
     */
    public CallsIngoingControlFragment() {
        super();
        logTag = "CallsIngoingControlFragment";
    }

    @Override
    @WorkerThread
    public void onCallEstablished(@NonNull CallBase call) {
        // Events for calls other than the current one are ignored; the refresh is posted to the UI
        // thread because this callback is marked as running on a worker thread.
        if (!CallUtils.isCurrentCall(call)) {
            return;
        }
        runOnUiThread(this::updateCallButtons);
    }

    @Override
    @WorkerThread
    public void onCallUpdated(@NonNull CallBase call) {
        // The refresh is skipped only when calls exist and isCurrentCallNotRinging is true. With
        // no calls at all the refresh still runs, and updateCallButtons then returns early if
        // there is no current call.
        if (CallUtils.hasCalls() && CallUtils.isCurrentCallNotRinging()) {
            return;
        }
        runOnUiThread(this::updateCallButtons);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every new view starts with the headset button accepted and the actions enabled; the
        // saved-state restore at the end of this method may overwrite callActionsDisabled.
        this.headsetReady = true;
        this.callActionsDisabled = false;

        final CallBase currentCall = CallUtils.getCurrentCall();
        // This call-state value feeds CallRegistry's loudspeaker checks here, and
        // updateCallButtons derives it the same way.
        int audioRoute = CallUtils.getCallState(currentCall);

        // Load loudspeaker
        getView().findViewById(2131362740).setVisibility(
                (CallRegistry.isLoudSpeakerOn(audioRoute)
                        && (!CallUtils.isCurrentCallNotRinging() || CallUtils.isCurrentCallIncoming())) ? View.VISIBLE : View.GONE);


        // Load loudspeaker button
        LoadingImageView speakerOff = (LoadingImageView) getView().findViewById(2131362315);
        // The speaker toggle is enabled only when CallUtils allows actions, and its selected state
        // comes from CallRegistry for the same call state.
        speakerOff.setEnabled(CallUtils.isActionsEnabled());
        speakerOff.setSelected(CallRegistry.isLoudSpeakerSupported(audioRoute));

        speakerOff.setOnClickListener(new ClickDispatcher(this, speakerOff));
        updateSpeakerIcon();
        // Shown only when the current call is not-ringing, incoming and muted; updateCallButtons
        // applies the same three-part rule to this view.
        getView().findViewById(2131362733).setVisibility(
                (CallUtils.isCurrentCallNotRinging() && CallUtils.isCurrentCallIncoming() && CallUtils.isCurrentCallMuted()) ? View.VISIBLE : View.GONE);
        getView().findViewById(2131362281).setOnClickListener(new ClickHandler2(this));

        // The first term implies the second, so here the view shows whenever the current call is
        // not-ringing and incoming, whatever its mute or voice-answer state.
        getView().findViewById(2131362734).setVisibility(
                ((CallUtils.isCurrentCallNotRinging() && CallUtils.isCurrentCallIncoming() && CallUtils.isCurrentCallMuted() && CallUtils.isVoiceAnswerSupported(currentCall))
                        || (CallUtils.isCurrentCallNotRinging() && CallUtils.isCurrentCallIncoming())) ? View.VISIBLE : View.GONE);
        // Only CallUtils.isActionsEnabled is applied here. callActionsDisabled, restored at the
        // end of this method, takes effect when onResume later calls updateCallButtons.
        getView().findViewById(2131362282).setEnabled(CallUtils.isActionsEnabled());
        getView().findViewById(2131362282).setOnClickListener(new ClickDispatcher2(this));

        getView().findViewById(2131362445).setEnabled(CallUtils.isActionsEnabled());
        // This view is made visible here, and no other method of this class changes its
        // visibility.
        getView().findViewById(2131362774).setVisibility(View.VISIBLE);

        getView().findViewById(2131362445).setOnClickListener(new ClickHandler3(this));

        // Restore the service state after screen orientation change of the in-call screen
        if (savedInstanceState != null) {
            // Restore call actions category selection
            callActionsDisabled = savedInstanceState.getBoolean("argument_call_actions_disabled");
        }
    }

    /**
     * Locks the UI before answering: the actions fragment's buttons and the three local action
     * buttons are disabled, the default answer type is requested, and the flag is set so that
     * later refreshes keep the buttons off.
     */
    public final void answerCall() {
        dismissAnswerDialog();
        getView().findViewById(2131362281).setEnabled(false);
        getView().findViewById(2131362282).setEnabled(false);
        getView().findViewById(2131362445).setEnabled(false);

        CallsManager.getInstance().answerCall(CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT);
        this.callActionsDisabled = true;
    }

    /**
     * The ringing call was picked up on this device: the engine connects it, so it is not answered
     * again; the answer dialog goes and the buttons stay disabled as after answering.
     */
    public final void handlePickupAcceptedOnSelf() {
        dismissAnswerDialog();
        getView().findViewById(2131362281).setEnabled(false);
        getView().findViewById(2131362282).setEnabled(false);
        getView().findViewById(2131362445).setEnabled(false);
        this.callActionsDisabled = true;
    }

    public final void answerCallAsVoice() {
        dismissAnswerDialog();
        getView().findViewById(2131362282).setEnabled(false);
        getView().findViewById(2131362281).setEnabled(false);
        getView().findViewById(2131362445).setEnabled(false);
        // The voice answer type is requested only when CallUtils reports the current call as
        // muted. Otherwise the default type is sent, so on an unmuted call this behaves like
        // answerCall.
        if (CallUtils.isCurrentCallMuted()) {
            CallsManager.getInstance().answerCall(CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE);
        } else {
            CallsManager.getInstance().answerCall(CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT);
        }
        this.callActionsDisabled = true;
    }

    /**
     * Closes nothing itself. It looks up the actions fragment by its class-name tag and only
     * disables that fragment's buttons. With no fragment manager, or with no fragment of that type
     * under the tag, it does nothing.
     */
    public final void dismissAnswerDialog() {
        final FragmentManager manager = getFragmentManager();
        if (manager == null) return;
        Fragment frag = manager.findFragmentByTag(CallsIngoingActionsFragment.class.getName());
        if (frag instanceof CallsIngoingActionsFragment) {
            ((CallsIngoingActionsFragment) frag).disableActionButtons();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot set to false, because the fragment framework
        // attaches the returned view to the container itself.
        return inflater.inflate(2131558484, container, false);
    }

    @Override
    public void onDestroyView() {
        // The permission callback added in onResume is removed here, at view destruction, rather
        // than in onPause like the other listeners.
        PermissionUtils.removeCallback(this);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Undoes onResume's registrations apart from the permission callback, before super.onPause
        // runs.
        CallsManager.getInstance().removeCallEventListener(this);
        DeviceUtils.unsubscribeWiredHeadsetEvents(this);
        DeviceUtils.unregisterMediaButtonReceiver(getActivity());
        DeviceUtils.unsubscribeBluetoothHeadsetEvents(this);
        CallRegistry.unsubscribeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallsManager.getInstance().addCallEventListener(this);
        DeviceUtils.subscribeWiredHeadsetEvents(this);
        DeviceUtils.registerMediaButtonReceiver(getActivity());
        DeviceUtils.subscribeBluetoothHeadsetEvents(this);
        // A refresh on resume is needed because the call listener was removed while the fragment
        // was paused, so the call state may have changed unseen.
        updateCallButtons();
        CallRegistry.subscribeListener(this);

        PermissionUtils.addCallback(this);
    }

    @Override
    public synchronized void onMediaButtonPressed() {
        // The press is ignored unless headsetReady is set and isCurrentCallNotRinging is true. The
        // method is synchronized, so concurrent presses check these conditions one at a time. The
        // action itself runs on the UI thread through SwitchRunnable.
        if (!this.headsetReady || !CallUtils.isCurrentCallNotRinging()) {
            UiLog.d(logTag, "headsetMediaButtonPressed", "ignore duplicated headset button action");
            return;
        }
        runOnUiThread(new SwitchRunnable(this));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Persist the call actions buttons availability
        outState.putBoolean("argument_call_actions_disabled", this.callActionsDisabled);

        // The flag is written before super is called. onActivityCreated reads it back under the
        // same key after the fragment is recreated.
        super.onSaveInstanceState(outState);
    }

    /**
     * Notifies listener that the speaker state has changed and provides it.
     *
     * @param state the new speaker state
     */
    @Override
    public void onSpeakerStateChanged(boolean state) {
        // Nothing happens when there are no calls. The speaker button is refreshed for any call,
        // but the proximity lock changes only when isCurrentCallNotRinging is true: speaker on
        // releases the lock and speaker off acquires it.
        if (!CallUtils.hasCalls()) {
            return;
        }
        runOnUiThread(this::updateSpeakerButton);
        if (!CallUtils.isCurrentCallNotRinging()) {
            return;
        }
        if (state) {
            ProximityLockUtils.removeProximityLock();
        } else {
            ProximityLockUtils.acquireProximityLock();
        }
    }

    @Override
    public void onWiredStateChanged() {
        // Returns when CompatUtils reports the fragment as not alive or isCurrentCallNotRinging is
        // false. Otherwise a connected wired headset releases the proximity lock and a
        // disconnected one acquires it.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        if (!CallUtils.isCurrentCallNotRinging()) {
            return;
        }

        if (DeviceUtils.isWiredHeadsetConnected()) {
            ProximityLockUtils.removeProximityLock();
        } else {
            ProximityLockUtils.acquireProximityLock();
        }
    }

    @Override
    public void onConnectionChanged(boolean state) {
        // Uses the same gating and lock rule as onWiredStateChanged, but takes the reported state
        // instead of querying it: true releases the lock and false acquires it.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        if (!CallUtils.isCurrentCallNotRinging()) {
            return;
        }

        LogHelper.log("bluetoothHeadsetConnectionChanged. to: ", state, logTag, "onBluetoothHeadsetConnected");

        if (state) {
            ProximityLockUtils.removeProximityLock();
        } else {
            ProximityLockUtils.acquireProximityLock();
        }
    }

    /**
     * Rebuilds every control from three flags. Example: an incoming call with
     * isCurrentCallNotRinging false, actions enabled and no earlier answer gives only the third
     * flag. The loudspeaker indicator then follows CallRegistry, the hold and answer-as views are
     * hidden and the three action buttons are enabled.
     */
    public final void updateCallButtons() {
        final boolean isAnswerButtonVisible = CallUtils.isCurrentCallNotRinging() && CallUtils.isCurrentCallIncoming();
        final boolean isHoldcallVisible = CallUtils.isCurrentCallNotRinging() && CallUtils.isCurrentCallMuted();
        // callActionsDisabled overrides CallUtils, so the action buttons stay off once an answer
        // has been sent.
        final boolean areActionsButtonEnabled = CallUtils.isActionsEnabled() && !this.callActionsDisabled;
        // If call is null then avoid operations
        final CallBase callBase = CallUtils.getCurrentCall();
        // With no current call the views are left exactly as they are, not disabled.
        if (callBase == null)
            return;
        // When none of the three flags holds, every button is disabled, including the actions
        // fragment's buttons, and the visibility updates below are skipped.
        if (!isAnswerButtonVisible && !isHoldcallVisible && !areActionsButtonEnabled) {
            disableCallButtons();
            return;
        }
        // Loud Speaker
        getView().findViewById(2131362740).setVisibility(
                (!isAnswerButtonVisible && CallRegistry.isLoudSpeakerOn(CallUtils.getCallState(callBase)))
                        ? View.VISIBLE : View.GONE);
        // Speaker button
        getView().findViewById(2131362315).setEnabled(CallUtils.isActionsEnabled());

        // The speaker selection and icon are re-read so that they match the call after any change.
        updateSpeakerButton();
        updateSpeakerIcon();
        // The hold view needs the call to be not-ringing, incoming and muted all at once.
        boolean holdCallButtonVisibility = isAnswerButtonVisible && isHoldcallVisible;
        getView().findViewById(2131362733).setVisibility((holdCallButtonVisibility) ? View.VISIBLE : View.GONE);
        // Example: a not-ringing incoming call that is not muted gets true through the second
        // assignment. A muted one also needs isVoiceAnswerSupported for the current call.
        boolean answerAsTextButtonVisibility = (isAnswerButtonVisible && isHoldcallVisible)
                && CallUtils.isVoiceAnswerSupported(callBase);
        answerAsTextButtonVisibility = (isAnswerButtonVisible && !isHoldcallVisible) || answerAsTextButtonVisibility;
        getView().findViewById(2131362734)
                .setVisibility((answerAsTextButtonVisibility) ? View.VISIBLE : View.GONE);
        // The three action buttons share one enabled state; the speaker toggle set above does not
        // look at callActionsDisabled.
        getView().findViewById(2131362282).setEnabled(areActionsButtonEnabled);
        getView().findViewById(2131362281).setEnabled(areActionsButtonEnabled);
        getView().findViewById(2131362445).setEnabled(areActionsButtonEnabled);


    }

    /**
     * The selected state comes from CallRegistry.isLoudSpeakerSupported for the current call's
     * state, as in onActivityCreated. The button's loading state is then cleared and it is set to
     * become enabled after its animation.
     */
    public final void updateSpeakerButton() {
        // Update speaker button state
        final CallBase callBase = CallUtils.getCurrentCall();
        final boolean isOn = CallRegistry.isLoudSpeakerSupported(CallUtils.getCallState(callBase));
        UiLog.d(logTag, "setSpeakerStateButton", "CallUtils.SoundUtils.isSpeakerphoneOn() = " + isOn + " and " + "call = " + callBase);
        LoadingImageView speakerButton = getView().findViewById(2131362315);
        speakerButton.setSelected(isOn);
        speakerButton.setEnabledAfterAnimation(true);
        speakerButton.setLoading(false);

    }

    /**
     * Disables the speaker toggle, the three action buttons and the actions fragment's buttons;
     * visibility is left untouched.
     */
    public final void disableCallButtons() {
        dismissAnswerDialog();
        getView().findViewById(2131362315).setEnabled(false);
        getView().findViewById(2131362282).setEnabled(false);
        getView().findViewById(2131362281).setEnabled(false);
        getView().findViewById(2131362445).setEnabled(false);
    }

    /**
     * Picks one of two theme attributes by mute state and resolves it through AttributeManager.
     * When the lookup returns -1 the current image is kept, and a missing view is skipped.
     */
    public final void updateSpeakerIcon() {
        ImageView speaker = getView().findViewById(2131362315);
        if (speaker != null) {
            if (CallUtils.isCurrentCallMuted()) {
                int resId = AttributeManager.INSTANCE.getResourceId(2130969982);
                if (resId != -1) {
                    speaker.setImageResource(resId);
                }
            } else {
                int resId = AttributeManager.INSTANCE.getResourceId(2130969983);
                if (resId != -1) {
                    speaker.setImageResource(resId);
                }
            }
        }

    }

    @Override
    @WorkerThread
    public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType) {
        // Call-type changes are always declined for calls shown here.
        return false;
    }

    /**
     * These call callbacks do nothing; only onCallEstablished, onCallUpdated and onCallEnded
     * refresh the buttons.
     */
    @Override
    @WorkerThread
    public void onCallTypeModified(@NonNull CallBase call,
                                   @NonNull CallDefinitions.CallType callType,
                                   @NonNull CallDefinitions.ModifyCallTypeStateReason reason) {
    }

    @Override
    @WorkerThread
    public void onParticipantUpdate(@NonNull CallBase call) {
    }

    @Override
    @WorkerThread
    public void onCallAudioStatusChanged(@NonNull CallBase call) {
    }

    @Override
    @WorkerThread
    public void onCallStarted(@NonNull CallBase call) {
    }

    @Override
    @WorkerThread
    public void onCallQualityStateChanged(@NonNull CallBase call) {
    }

    @Override
    public void onPermissionsRequested() {
    }

    @Override
    @WorkerThread
    public void onCallsChanged(@NonNull CallBase callFrom,
                               @NonNull CallBase callTo,
                               int callCMCTransferMethod,
                               boolean isCMCTransfer) {
    }

    @Override
    @WorkerThread
    public void onCallEnded(@NonNull CallBase call) {
        // Refreshes for any ended call, without the current-call check; if no current call
        // remains, updateCallButtons returns without changes.
        runOnUiThread(this::updateCallButtons);
    }

    @Override
    public void onPermissionResults(@NonNull Map<String, Boolean> result) {
        // An empty result map is ignored; any other map is handed to PermissionUtils with this
        // fragment as the callback.
        if (result.isEmpty()) {
            return;
        }
        PermissionUtils.onPermissionResult(result, this);
    }

}
