/*
 * Records a voice clip in a panel sized to the soft keyboard, then lets the user play it, seek in
 * it or discard it. Lifecycle and panel-state callbacks register and unregister the fragment with
 * the calls manager, the recording controller and the shared media manager from
 * ByteRangeCopier.getInstance(). The media manager then drives the fragment through its record and
 * playback callbacks. Nearly every callback ends in refreshUi, which derives every control's
 * visibility from recordingPath, seekProgress and whether the manager is recording. The clip is
 * addressed in the player with the id -2 throughout.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.airbnb.lottie.R;
import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import java.io.File;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Used to record audio input
 */
public class AudioRecorderFragment extends BaseFragment implements PlaybackListener, AudioRecordListener, ContactUiCallbacks,
        SeekBar.OnSeekBarChangeListener, CallOperationListener, LongRangeListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Shared by both recording clock chains, so removeCallbacksAndMessages(null) cancels the 1 s
     * text tick and the 250 ms wheel tick in one call.
     */
    public Handler handler;

    /**
     * Path of the current clip. An empty path means there is no clip, and hasNoRecording treats
     * that the same as an active recording.
     */
    public String recordingPath;
    /**
     * uptimeMillis stamp taken in onAudioRecordStart. Elapsed recording time is now minus this,
     * e.g. a start of 10000 and a now of 13500 give 3500 ms.
     */
    public long recordStartTime;
    /**
     * Passed to the progress wheel as its maximum while recording. It is set by onRangeChanged and
     * survives recreation through the saved state.
     */
    public long maxTime;
    /**
     * Size limit from onRangeChanged, saved and restored with the instance state.
     */
    public long maxSize;

    /**
     * Playback position in seek bar units, where the bar's max is the clip duration. -1 means no
     * position: refreshUi shows 0 for it and updateTimeText shows the full duration.
     */
    public int seekProgress;
    /**
     * Built in onActivityCreated. updateCallState registers its listeners and pauseAudio
     * unregisters them.
     */
    public MediaController2 recordingController;

    public ActivityResultListener listener;
    /**
     * Panel this fragment lives in, cast to DraggableContentHelper where used. It is null when
     * there is no panel, and canShowSnackbar and onCallEstablished both test it.
     */
    public DraggableContentHolder sheetState;

    /**
     * Set when a drag starts over playing audio, so onStopTrackingTouch knows to resume. It is
     * cleared after resuming.
     */
    public boolean resumeAfterSeek;
    /**
     * Non-null only between startRecordingAnimation and stopRecordingAnimation.
     */
    public ObjectAnimator blinkAnimator;

    @DrawableRes
    public int pauseIconRes;
    @DrawableRes
    public int playIconRes;

    /**
     * Left compound drawable of the time text, captured before onActivityCreated clears it. It is
     * reused as the blinking icon while recording.
     */
    public Drawable micIconDrawable;

    // Views
    public ProgressWheel progressWheel;
    public SeekBar seekBar;
    public TextView timeText;
    public ImageView playPauseButton;
    public ImageView deleteButton;
    public ImageView recordButton;
    public ImageView routeIcon;

    public static final int NO_STATE = 0;

    /**
     * new Handler() binds to the looper of the thread constructing the fragment, so the clock
     * runnables run on that thread.
     */
    public AudioRecorderFragment() {
        logTag = "AudioRecorderFragment";
        handler = new Handler();
        resumeAfterSeek = false;
        recordingPath = "";
        seekProgress = -1;
    }

    @Override
    public void onDestroyView() {
        // Drops this fragment's playback callback entry before the views go away, so later
        // progress events no longer reach it.
        MediaManagerImpl manager = (MediaManagerImpl) ByteRangeCopier.getInstance();
        manager.callbackStates.remove(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // pauseAudio also stops any recording, cancels the clock and unregisters all listeners.
        // onResume re-registers some of them through updateCallState.
        pauseAudio();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the call and controller listeners that pauseAudio removed in onPause.
        updateCallState();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys are read back by restoreState. A seekProgress of -1 is saved as is, meaning no
        // position.
        outState.putString("recording_path", recordingPath);
        outState.putInt("seek_bar_progress", seekProgress);
        outState.putLong("KEY_MAX_SIZE", maxSize);
        outState.putLong("KEY_MAX_TIME", maxTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAudioRecordErrorOccur() {
        // Something went wrong: audio (record) is not available!
        UiLog.warn(logTag, "onAudioRecordErrorOccur", "");
        // The snackbar appears only while the fragment is visible and the panel allows it (see
        // canShowSnackbar).
        if (canShowSnackbar()) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.scr_chat_audio_recording_error, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAudioPlayErrorOccur() {
        // Something went wrong: audio playback is not available!
        UiLog.warn(logTag, "onAudioPlayErrorOccur", "");
        // Stops and rewinds the clip, and resets the position so the UI shows the start again.
        stopAudioPlayback();
        seekProgress = -1;
        if (canShowSnackbar()) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.scr_chat_audio_playback_error, Snackbar.LENGTH_SHORT).show();
        }
        // Callbacks may arrive off the main thread, so the refresh is posted.
        runOnUiThread(this::refreshUi);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.included_expanded_window_audio_recorder, container, false);
        // Sizes the root before returning it, so the first layout already uses the keyboard
        // height.
        adjustHeight(view);
        return view;
    }

    /**
     * Adjusts the panel's height to the keyboard height
     */
    @UiThread
    public final void adjustHeight(@NonNull View rootView) {
        int keyboardHeight;
        // In portrait the panel matches the keyboard height.
        if (CoreUtils.isDevicePortrait(getContext())) {
            keyboardHeight = SoftKeyboardUtils.getKeyboardSize();
        } else {
            // In landscape the action bar height is subtracted
            int statusbarHeight = AttributeManager.INSTANCE.getResourceId(R.attr.actionBarSize);
            keyboardHeight = SoftKeyboardUtils.getKeyboardSize() - COMLibApp.getContext().getResources().
                    getDimensionPixelSize(statusbarHeight);
        }
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        // Layout params are reassigned only when the height differs, which avoids a needless
        // relayout.
        if (layout.height != keyboardHeight) {
            layout.height = keyboardHeight;
            rootView.setLayoutParams(layout);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        UiLog.debug(logTag, "onActivityCreated", "");
        super.onActivityCreated(savedInstanceState);

        // Must run before the controller is built and refreshUi runs, since both depend on
        // recordingPath and seekProgress being restored.
        restoreState(savedInstanceState);

        // True when the fragment is being recreated from saved state.
        recordingController = new MediaController2(savedInstanceState != null);

        playIconRes = AttributeManager.INSTANCE.getResourceId(R.attr.iconPlay);
        pauseIconRes = AttributeManager.INSTANCE.getResourceId(R.attr.iconPause);

        // Initialize views
        seekBar = (SeekBar) getView().findViewById(R.id.media_player_progress);
        playPauseButton = (ImageView) getView().findViewById(R.id.bt_play);
        deleteButton = (ImageView) getView().findViewById(R.id.bt_discard);
        routeIcon = (ImageView) getView().findViewById(R.id.ft_route_icon_expanded);
        timeText = (TextView) getView().findViewById(R.id.tv_media_player_elapsed_time);
        // Index 0 is the left drawable. It is read here because it gets cleared once listeners are
        // set.
        micIconDrawable = timeText.getCompoundDrawables()[0];
        recordButton = (ImageView) getView().findViewById(R.id.bt_record);
        progressWheel = getView().findViewById(R.id.ft_progress_wheel);

        // If there is a recording, handle the case where the audio was paused and keep the seek bar position
        if (!hasNoRecording() && ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(-2)) {
            int position = seekProgress != -1 ? seekProgress : 0;
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).seekToPosition(position, recordingPath, -2);
        }

        refreshUi();

        recordButton.setOnClickListener(new ClickHandler3(this));
        progressWheel.setOnClickListener(new ClickDispatcher3(this));
        routeIcon.setOnClickListener(new ViewClickHandler2(this));
        deleteButton.setOnClickListener(new ClickDispatcher5(this));
        playPauseButton.setOnClickListener(new ClickDispatcher4(this));
        // Hides the mic icon until startRecordingAnimation puts it back.
        timeText.setCompoundDrawables(null, null, null, null);

    }

    @Override
    public void onAudioPlayStart() {
        UiLog.debug(logTag, "onAudioPlayStart", "");
        runOnUiThread(() -> refreshUi());
    }

    @Override
    public void onAudioProgressUpdate(int id, int seconds) {
        // Stores the callback value directly as the seek position. refreshUi then shows it as the
        // bar progress.
        seekProgress = seconds;
        runOnUiThread(() -> refreshUi());
    }

    @Override
    public void onAudioPlayPause() {
        UiLog.debug(logTag, "onAudioPlayPause", "");
        runOnUiThread(() -> refreshUi());
    }

    @Override
    public void onAudioPlayFinish(int id, int duration) {
        UiLog.debug(logTag, "onAudioPlayFinish", LabelFormatter.concat("duration=", id, " +extra=", duration));
        // Finish events for any other id are ignored. Only the clip's -2 id resets the position
        // and unregisters.
        if (duration != -2) {
            return;
        }

        seekProgress = -1;
        runOnUiThread(() -> refreshUi());
        MediaManagerImpl manager = (MediaManagerImpl) ByteRangeCopier.getInstance();
        manager.callbackStates.remove(this);
    }

    // This is for audio file recordings
    @Override
    public void onAudioRecordStart() {
        UiLog.debug(logTag, "onAudioRecordStart", "Start recording audio");

        // Orientation stays locked until onAudioRecordStop unlocks it at its end.
        AppUtils.lockOrientationToDevice(getActivity());

        // Update Recording status
        recordStartTime = SystemClock.uptimeMillis();
        refreshUi();
        startRecordingClock();
        startRecordingAnimation(micIconDrawable);
    }

    @Override
    public void onAudioRecordStop() {
        UiLog.debug(logTag, "onAudioRecordStop", "Stop recording audio");

        // Stop recording
        stopRecordingAnimation();
        // Cancels both pending clock chains before the final refresh.
        handler.removeCallbacksAndMessages(null);

        MediaManagerImpl manager = (MediaManagerImpl) ByteRangeCopier.getInstance();
        manager.recordingListeners.remove(this);
        // Integer division truncates, so a 4700 ms clip reports 4 seconds.
        int seconds = AudioUtils.INSTANCE.getDuration(recordingPath) / 1000;

        // The analytics event is sent before the validity check, so invalid recordings are
        // reported too.
        ReportGenericData event = AnalyticsEvents.createEvent("ux-share-audio-start");
        event.addPayload("source", "chat-thread-share-area");
        event.addPayload("audio-duration", String.valueOf(seconds));
        AnalyticsManager.getInstance().report(event);

        // An invalid clip is deleted with a notice. A valid one is registered for playback
        // callbacks and its file length is recorded.
        if (MediaUris.isInvalidRecording(recordingPath)) {
            deleteRecordingFile();
            if (canShowSnackbar()) {
                Snackbar.make(getView(), R.string.scr_chatview_audio_recording_not_saved, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            MediaManager player = ByteRangeCopier.getInstance();
            MediaManagerImpl impl = (MediaManagerImpl) player;
            // Ties this fragment to the player state for the clip. pauseAudio, onAudioPlayFinish
            // and deleteRecordingFile remove the entry again.
            impl.callbackStates.put(this, impl.findState(recordingPath, -2));
            File file = new File(recordingPath);
            MediaUris.registerRecording(recordingPath, file.length());
        }

        refreshUi();
        // Pairs with the orientation lock taken in onAudioRecordStart.
        AppUtils.unlockOrientation(getActivity());
    }

    @Override
    public void setHeaderState(@Nullable DraggableContentHolder face) {
        sheetState = face;
    }

    public final void deleteRecordingFile() {
        UiLog.debug(logTag, "handleFileDeletion", "Removing file and stopping player");
        String path = recordingPath;
        // File removal runs on a background task. It receives the path captured before
        // recordingPath is cleared below, so it still deletes the old file.
        WmcTask.Builder builder = new WmcTask.Builder(logTag + ".handleFileDeletion");
        ActionRunnable r = new ActionRunnable(path);
        builder.setRunnable(r);
        WmcTask fileDelTask = builder.build();
        ThreadManager.execute2(fileDelTask);

        // Stop player
        MediaManagerImpl manager = ((MediaManagerImpl) ByteRangeCopier.getInstance());
        manager.callbackStates.remove(this);
        // Stops the player only if this clip is the one loaded.
        if (manager.isAudioFileInMediaPlayer(-2)) {
            manager.stopAudio();
        }

        // Reset locals
        recordStartTime = 0L;
        seekProgress = -1;
        recordingPath = "";

        // Remove lock (if it's set)
        MediaUris.releaseLock(this);
    }

    @Override
    @WorkerThread
    public void onCallStarted(@NonNull CallBase call) {
        // ignore
    }

    @Override
    @WorkerThread
    public void onCallEstablished(@NonNull CallBase call) {
        UiLog.debug(logTag, "onCallEstablished", "");
        // Without a panel, an established call leaves audio untouched.
        if (sheetState == null) {
            return;
        }

        // This callback is @WorkerThread, so the pause is posted to the UI thread.
        runOnUiThread(this::pauseAudio);
    }

    @Override
    @WorkerThread
    public void onCallEnded(@NonNull CallBase call) {
        // ignored
    }

    @Override
    public void onCallAudioStatusChanged(@NonNull CallBase baseCall) {
        // ignored
    }

    @Override
    @WorkerThread
    public boolean supportsCallTypeChange(@NonNull CallBase baseCall, @NonNull CallDefinitions.CallType callType) {
        // ignored
        return false;
    }

    @Override
    @WorkerThread
    public void onCallTypeModified(@NonNull CallBase baseCall, @NonNull CallDefinitions.CallType callType, @NonNull CallDefinitions.ModifyCallTypeStateReason modifyCallTypeStateReason) {
        // ignored
    }

    @Override
    @WorkerThread
    public void onCallsChanged(@NonNull CallBase baseCall, @NonNull CallBase baseCall1, int i, boolean b) {
        // ignored
    }

    @Override
    @WorkerThread
    public void onParticipantUpdate(@NonNull CallBase baseCall) {
        // ignored
    }

    @Override
    @WorkerThread
    public void onCallUpdated(@NonNull CallBase baseCall) {
        // ignored
    }

    @Override
    @WorkerThread
    public void onCallQualityStateChanged(@NonNull CallBase baseCall) {
        // ignored
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtils.logWithPrefix("On audio focus update to ", focusChange, logTag, "onAudioFocusChange");
        // Any focus change other than a gain stops an active recording. Playback is not touched
        // here.
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            if (!((MediaManagerImpl) ByteRangeCopier.getInstance()).isRecording()) {
                return;
            }
            runOnUiThread(this::stopAudioRecording);
        }
    }

    /*
    ********************************************************
    Recording controls
    ********************************************************
    */

    /**
     * Expands the panel if there is a call, otherwise starts listening for call and media events
     **/
    @UiThread
    public final void updateCallState() {
        // With a call ongoing, the panel is expanded and no listeners are registered.
        if (CallUtils.hasCalls()) {
            if (sheetState != null) {
                ((DraggableContentHelper) sheetState).expand(true);
            }
            return;
        }
        CallsManager.getInstance().addCallEventListener(this);
        recordingController.registerListeners();
    }

    /**
     * Attempts to pause the audio playback, if there is any.
     */
    public final void pauseAudio() {
        // Pauses only if this clip is loaded in the player.
        if (((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(-2)) {
            UiLog.debug(logTag, "pauseAudioPlaying", "pausing audio play");
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).pauseAudio();
        }
        // If it was recording, stop the recording
        stopAudioRecording();
        // Cancels the recording clock after the recording stops, so no tick runs against stale
        // state.
        handler.removeCallbacksAndMessages(null);
        // Unregister controls
        recordingController.unregisterListeners();
        // Removes this fragment from the calls manager and both media manager collections, so no
        // callback reaches the paused fragment.
        CallsManager.getInstance().removeCallEventListener(this);
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).callbackStates.remove(this);
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).recordingListeners.remove(this);
    }

    /**
     * Attempts to stop the audio playback, if there is any.
     */
    public final void stopAudioPlayback() {
        // Does nothing unless this clip is loaded in the player.
        if (!((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(-2)) {
            return;
        }

        UiLog.debug(logTag, "stopAudioPlaying", "stopping audio play");
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudio();
        // Rewinds to 0 after stopping, so the next play starts at the beginning.
        MediaManager player = ByteRangeCopier.getInstance();
        ((MediaManagerImpl) player).seekToPosition(0, recordingPath, -2);
    }

    public final void stopAudioRecording() {
        // Stop the audio recording, if any
        if (((MediaManagerImpl) ByteRangeCopier.getInstance()).isRecording()) {
            UiLog.debug(logTag, "stopAudioRecording", "stop audio recording");
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudioRecord();
        }
        // The lock is released even when nothing was recording.
        MediaUris.releaseLock(this);
    }

    /**
     * True for an empty path and also while recording, so a clip still being recorded is never
     * offered for play or seek.
     */
    public final boolean hasNoRecording() {
        // Determine if no recording was yet done (or used one was deleted)
        return (TextUtils.isEmpty(recordingPath) || isRecordingActive());
    }

    /**
     * @return true if is currently recording an audio file, otherwise return false.
     */
    public final boolean isRecordingActive() {
        return (((MediaManagerImpl) ByteRangeCopier.getInstance()).isRecording());
    }

    /*
    ********************************************************
    Recording feedback
    ********************************************************
    */

    public final void refreshUi() {
        //Check for seek bar
        if (hasNoRecording()) {
            seekBar.setVisibility(View.INVISIBLE);
        } else {
            //reset maximum duration
            int duration = AudioUtils.INSTANCE.getDuration(recordingPath);
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setMax(duration);
            seekBar.setIndeterminate(false);

            int progress = (seekProgress == -1) ? 0 : seekProgress;
            seekBar.setProgress(progress);
            seekBar.setVisibility(View.VISIBLE);
        }
        updateTimeText();

        //Check for record button
        if (hasNoRecording() && !isRecordingActive()) {
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.setVisibility(View.INVISIBLE);
        }
        updateProgressWheel();

        //Check for play pause button
        if (hasNoRecording()) {
            playPauseButton.setVisibility(View.INVISIBLE);
        } else {
            boolean isFileInPlayer = ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(-2);
            boolean isFilePlaying = ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFilePlaying();
            boolean isAudioFilePlaying = isFileInPlayer && isFilePlaying;
            // Shows the pause icon only when this clip is loaded and the player is playing;
            // otherwise it shows play.
            playPauseButton.setImageResource(isAudioFilePlaying ? pauseIconRes : playIconRes);
            playPauseButton.setVisibility(View.VISIBLE);
        }
        //Check for delete button
        if (hasNoRecording()) {
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        //Handle route icon
        if (hasNoRecording()) {
            // GONE rather than INVISIBLE, so the route icon also gives up its space.
            routeIcon.setVisibility(View.GONE);
        } else {
            routeIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // Defaults match the constructor's "" and -1. The limits default to 0.
        recordingPath = bundle.getString("recording_path", "");
        seekProgress = bundle.getInt("seek_bar_progress", -1);
        maxSize = bundle.getLong("KEY_MAX_SIZE");
        maxTime = bundle.getLong("KEY_MAX_TIME");
    }

    /**
     * Timers that update the UI while recording
     */
    private void startRecordingClock() {
        UiLog.debug(logTag, "startTimer", "");
        // Clearing first prevents two tick chains if recording starts twice.
        handler.removeCallbacksAndMessages(null);
        // Two independent chains: the time text first ticks after 1000 ms and the wheel after 250
        // ms.
        handler.postDelayed(() -> updateUiWhileRecording(), 1000);
        handler.postDelayed(() -> updateProgressWhileRecording(), 250);
    }

    /**
     * Called every 1 second by #startRecordingClock()
     */
    private void updateUiWhileRecording() {
        updateTimeText();
        // The chain ends itself once recording stops.
        if (hasNoRecording() && isRecordingActive()) {
            handler.postDelayed(() -> updateUiWhileRecording(), 1000);
        }
    }

    /**
     * Called every 250 milliseconds by #startRecordingClock()
     */
    private void updateProgressWhileRecording() {
        updateProgressWheel();
        if (hasNoRecording() && isRecordingActive()) {
            handler.postDelayed(() -> updateProgressWhileRecording(), 250);
        }
    }

    public final void updateTimeText() {
        int elapsed = 0;

        if (hasNoRecording()) {
            if (!isRecordingActive()) {
                timeText.setText(getString(R.string.scr_chat_audio_recorder_hold_to_rec));
                return;
            }

            // Milliseconds since recording began, e.g. 3500 is passed to formatDuration.
            elapsed = (int) (SystemClock.uptimeMillis() - recordStartTime);
        } else {
            int duration = AudioUtils.INSTANCE.getDuration(recordingPath);
            // A finished clip shows the seek position, or its full duration when the position is
            // -1.
            elapsed = seekProgress != -1 ? seekProgress : duration;
        }

        timeText.setText(MediaUris.formatDuration(elapsed));
    }

    @UiThread
    public final void updateProgressWheel() {
        if (hasNoRecording() && isRecordingActive()) {
            int elapsed = (int) (SystemClock.uptimeMillis() - recordStartTime);
            // Update timer for recording
            progressWheel.setProgress(elapsed, (int) maxTime);
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.setEnabled(true);
        } else {
            progressWheel.setVisibility(View.INVISIBLE);
        }
    }

    private void startRecordingAnimation(Drawable recordIcon) {
        timeText.setCompoundDrawables(recordIcon, null, null, null);

        // Alpha runs 255 to 0 to 255 over 2000 ms and repeats forever, so the icon fades out and
        // back every two seconds.
        blinkAnimator = ObjectAnimator.ofInt(recordIcon, new AlphaProperty(this, Integer.class, "alpha"), 255, 0, 255);
        blinkAnimator.setDuration(2000);
        blinkAnimator.setInterpolator(new LinearInterpolator());
        blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        blinkAnimator.start();
    }

    private void stopRecordingAnimation() {
        // A stop without a prior start only logs an error.
        if (blinkAnimator == null) {
            UiLog.error(logTag, "stopRecordingAnimation", "Stop recording called before start it!");
        } else {
            blinkAnimator.cancel();
            // Clearing the target drops the animator's reference to the drawable before the field
            // is released.
            blinkAnimator.setTarget(null);
            blinkAnimator = null;
            timeText.setCompoundDrawables(null, null, null, null);
        }
    }

    public final boolean canShowSnackbar() {
        // Allowed while visible when there is no panel or the panel's state value is at most 1.
        return isVisible() && (sheetState == null || (((DraggableContentHelper) sheetState).state <= 1));
    }

    /*
    ********************************************************
    Seek bar callbacks
    ********************************************************
    */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        // Only user drags update the position. The setProgress calls from refreshUi arrive with
        // fromUser false and are ignored here.
        if (fromUser) {
            seekProgress = progressValue;
            updateTimeText();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        UiLog.debug(logTag, "onStartTrackingTouch", "");
        // Records whether this clip was playing before pausing it for the drag.
        resumeAfterSeek = ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(-2) && ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFilePlaying();
        if (resumeAfterSeek) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).pauseAudio();
        }
        refreshUi();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        UiLog.debug(logTag, "onStopTrackingTouch", "");
        // Commits the final drag position and seeks the player there. Playback resumes only if it
        // was playing before and the clip is still loaded.
        seekProgress = seekBar.getProgress();
        MediaManager player = ByteRangeCopier.getInstance();
        int progress = seekProgress;
        ((MediaManagerImpl) player).seekToPosition(progress, recordingPath, -2);
        if (((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(-2) && resumeAfterSeek) {
            MediaManager resumePlayer = ByteRangeCopier.getInstance();
            String path = recordingPath;
            ((MediaManagerImpl) resumePlayer).playAudio(path, -2);
            resumeAfterSeek = false;
        }
        refreshUi();
    }

    @Override
    public void refreshContent() {
        // Both refreshContent and clearContent only stop recording, and only while the fragment is
        // alive.
        if (CompatUtils.isFragmentAlive(this)) {
            stopAudioRecording();
        }
    }

    @Override
    public void clearContent() {
        if (CompatUtils.isFragmentAlive(this)) {
            stopAudioRecording();
        }
    }

    @Override
    public void selectItem(int pos) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    @UiThread
    public void showMessage(@NonNull ChatTheme theme) {
        routeIcon.getBackground().setColorFilter(theme.getColorFilter());
        deleteButton.setColorFilter(theme.getColorFilter());
        playPauseButton.setColorFilter(theme.getColorFilter());
        // mutate() gives this seek bar its own drawable state, so the filter does not spread to
        // other views sharing the drawable.
        LayerDrawable progressDrawble = (LayerDrawable) seekBar.getProgressDrawable().mutate();
        progressDrawble.findDrawableByLayerId(android.R.id.progress).setColorFilter(theme.getColorFilter());
    }

    @Override
    public void setFooterState(@Nullable ActivityResultListener l) {
        listener = l;
    }

    @Override
    public void updateProgress(int previousState, int newState) {
        // State 0 pauses everything, 2 re-registers listeners and resizes, and 3 only logs an
        // error. Any other value is ignored.
        switch (newState) {
            case 0:
                UiLog.debug(logTag, "onViewStateChanged", "newViewState = COLLAPSED");
                pauseAudio();
                break;
            case 2:
                UiLog.debug(logTag, "onViewStateChanged", "newViewState = HALF_EXPANDED");
                updateCallState();
                // requireNonNull throws if the view has already been destroyed.
                adjustHeight(Objects.requireNonNull(getView()));
                break;
            case 3:
                UiLog.error(logTag, "onViewStateChanged", "Invalid new view state for fragment. newViewState = EXPANDED");
                break;
        }
    }

    @Override
    public void onRangeChanged(long maxTime, long maxSize) {
        String logTag = this.logTag;
        LogHelper.appendAndLog(StringBuilderUtils.builderOf("maxTime = ").append(maxTime).append("; maxSize = "), String.valueOf(maxSize), logTag, "updateAudioLimits");
        this.maxTime = maxTime;
        this.maxSize = maxSize;
    }

    @Override
    public void onDataChanged(Tech tech, TechSettings techSettings) {
        // Only tech type 1 combined with mFtTech 4 selects the group chat icon. Every other
        // combination shows the security icon.
        if (tech.type == 1 && techSettings.mFtTech == 4) {
            routeIcon.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.iconGroupChatSmall));
        } else {
            routeIcon.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.iconSecurity));
        }
    }
}
