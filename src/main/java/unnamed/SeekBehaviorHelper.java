package unnamed;

import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * Helper to manage the behavior between a seek bar and a audio player/recorder and the respective UI elements.
 *
 * <p>The helper should always be used in the following manner:</p>
 * <ul>
 * <li>{@link #bind(BaseFragment, int, String, ImageView, FontTextView, SeekBar)} or
 * {@link #bindFromTransfer(BaseFragment, FileTransferInfo, ImageView, FontTextView, SeekBar)} should always be called
 * first when applying the instance to a new {@link BaseFragment}.</li>
 * <li>{@link #attachAudioBehavior(int, String)} or {@link #onFileTransferred(FileTransferInfo)} attach the listeners
 * once the views are available.</li>
 * <li>{@link #fragment}, {@link #seekBar}, {@link #durationView} and {@link #playPauseView} can be null.</li>
 * <li>{@link #reset(boolean)} clears all references set previously and unsubscribes this instance from the
 * media manager.</li>
 * </ul>
 */
public class SeekBehaviorHelper implements PlaybackListener, AudioRecordListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "SeekBehaviorHelper";

    @NonNull
    public String filePath = "";
    /**
     * -1 means unbound. reset() restores it, and the seek and finish handlers do nothing while it
     * holds.
     */
    public int fileId = -1;
    @Nullable
    public ImageView playPauseView;
    @Nullable
    public FontTextView durationView;
    @Nullable
    public SeekBar seekBar;
    @Nullable
    public BaseFragment fragment;
    /**
     * Records whether playback was running when a drag began, so onStopTrackingTouch knows whether
     * to resume.
     */
    public boolean wasPlaying = false;
    public boolean tracking = false;
    public long touchStartTime = -1L;

    /**
     * Bind this seek behavior instance with the list of references needed.
     *
     * @param fragment        the {@link BaseFragment}.
     * @param fileId          the file id.
     * @param filePath        the file path
     * @param audioPlayPause  the audio image view
     * @param audioDuration   the audio duration text view
     * @param audioSeekBar    the audio seek bar
     */
    @UiThread
    public void bind(@Nullable BaseFragment fragment, int fileId, @NonNull String filePath,
                     @NonNull ImageView audioPlayPause,
                     @NonNull FontTextView audioDuration,
                     @NonNull SeekBar audioSeekBar) {
        // Views and ids are stored first because the update calls below read them and do nothing
        // on null views.
        this.playPauseView = audioPlayPause;
        this.durationView = audioDuration;
        this.seekBar = audioSeekBar;
        this.fileId = fileId;
        this.filePath = filePath;
        this.fragment = fragment;
        // On bind the text shows the current position, not the total duration.
        updateDurationText(getCurrentPosition());
        updateSeekBar(getFileDuration(), getCurrentPosition());
        // The click listener is cleared here; it is only installed by attachAudioBehavior.
        playPauseView.setOnClickListener(null);
    }

    /**
     * Bind this seek behavior instance with the file transfer info an list of references.
     *
     * @param fragment the {@link BaseFragment}.
     * @param transfer the {@link FileTransferInfo}.
     * @param view     the audio image view.
     * @param text     the audio duration text view.
     * @param seekBar  the audio seek bar.
     */
    @UiThread
    public void bindFromTransfer(@NonNull BaseFragment fragment,
                                 @NonNull FileTransferInfo transfer,
                                 @NonNull ImageView view,
                                 @NonNull FontTextView text,
                                 @NonNull SeekBar seekBar) {
        // The stored path is the transfer's path run through FileStore.fullpath.
        bind(fragment, transfer.getId(), FileStore.fullpath(transfer.getFilePath()), view, text, seekBar);
    }

    /**
     * Attach the audio behavior to our play/pause button and seek bar, and assign relevant listeners.
     *
     * <p>This does not assume any relevant ready state, so the audio should already be available before calling this
     * (e.g. during the transfer complete phase). For this matter, it can be a good idea to use
     * {@link #onFileTransferred(FileTransferInfo)}.</p>
     *
     * @param fileId   the file id.
     * @param filePath the file path.
     */
    @UiThread
    public void attachAudioBehavior(int fileId, @NonNull String filePath) {
        if (playPauseView == null || seekBar == null) {
            // No point to attach the listeners if there are no object references to use.
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).callbackStates.remove(this);
            UiLog.error(TAG, "onFileTransferred", "No views to apply audio behavior. Unsubscribing");
            return;
        }

        updatePlayPauseView();

        // The fileId and filePath parameters only reach the click task. Registration and duration
        // lookups below use the fields set by bind.
        playPauseView.setOnClickListener(new ClickTask(this, filePath, fileId));
        seekBar.setOnSeekBarChangeListener(this);

        MediaManagerImpl manager = (MediaManagerImpl) ByteRangeCopier.getInstance();
        // Registers under the state for the bound path and id. Afterwards the seek bar shows the
        // current progress and the text shows the total duration.
        manager.callbackStates.put(this, manager.findState(this.filePath, this.fileId));
        int progress = getCurrentPosition();
        updateSeekBar(getFileDuration(), progress);
        updateDurationText(getFileDuration());

        ((MediaManagerImpl) ByteRangeCopier.getInstance()).recordingListeners.add(this);
    }

    /**
     * When it is manually or automatically known that the transfer is complete, it is necessary to refresh
     * the fields and to attach the audio behavior to our play/pause button and seek bar.
     *
     * @param transferInfo the file transfer info.
     */
    @UiThread
    public void onFileTransferred(@NonNull FileTransferInfo transferInfo) {
        attachAudioBehavior(transferInfo.getId(), FileStore.fullpath(transferInfo.getFilePath()));
    }

    /**
     * Resets everything.
     *
     * <p>If {@code isFinish} is set and the used file is in the media player, the current play is paused.</p>
     *
     * @param isFinish      whether the current play should be paused.
     */
    @UiThread
    public void reset(boolean isFinish) {
        // Cleared first so no drag stays marked active after the helper is released.
        tracking = false;

        // Checks if is necessary to stop the audio play.
        if (isFinish && fileId != -1
                && ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(fileId)) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).pauseAudio();
        }

        ((MediaManagerImpl) ByteRangeCopier.getInstance()).callbackStates.remove(this);
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).recordingListeners.remove(this);

        // References are cleared after unsubscribing, so a callback arriving later finds null
        // fields and returns early.
        this.fragment = null;
        this.filePath = "";
        this.fileId = -1;
        this.playPauseView = null;
        this.durationView = null;
        this.seekBar = null;
    }

    /**
     * Update the seek bar maximum and progress.
     *
     * <p>Zero of total duration as parameter results in zeroing the seek bar.</p>
     *
     * @param totalDuration the total audio duration.
     * @param progress      the audio progress.
     */
    public final void updateSeekBar(int totalDuration, int progress) {
        if (seekBar == null) {
            return;
        }
        // The max is set before the progress, because the seek bar clamps progress to the current
        // max.
        seekBar.setMax(totalDuration);
        // Zero duration forces progress to 0 whatever progress was passed.
        if (totalDuration == 0) {
            seekBar.setProgress(0);
            return;
        }
        seekBar.setProgress(progress);
    }

    /**
     * Update duration text.
     *
     * @param duration the current or total duration.
     */
    @UiThread
    public final void updateDurationText(int duration) {
        if (durationView == null) {
            return;
        }
        durationView.setText(MediaUris.formatDuration(duration));
    }

    /**
     * Return the total file duration.
     *
     * @return the total duration.
     */
    public final int getFileDuration() {
        MediaManager player = ByteRangeCopier.getInstance();
        MediaManagerImpl playerImpl = (MediaManagerImpl) player;
        AudioListenerDescriptor state = playerImpl.findState(filePath, fileId);
        int fileDuration = state.duration;
        UiLog.debug("MediaManagerImpl", "getFileDuration", "filePath= " + filePath + "| fileDuration= " + fileDuration);

        // An unknown duration of -1 is reported as 0, which also zeroes the seek bar.
        if (fileDuration == -1) {
            fileDuration = 0;
        }

        return fileDuration;
    }

    /**
     * Return the duration of current audio's progress.
     *
     * @return the duration of current audio's progress.
     */
    public final int getCurrentPosition() {
        MediaManager player = ByteRangeCopier.getInstance();
        final int filePosition = ((MediaManagerImpl) player).getFileCurrentPosition(filePath, fileId);
        // An unknown position of -1 is reported as 0.
        return filePosition == -1 ? 0 : filePosition;
    }

    /**
     * Return the state of audio play.
     *
     * @return {@code true}, if is playing.
     */
    public final boolean isPlaying() {
        MediaManager player = ByteRangeCopier.getInstance();
        // Reports playing only when this file is the one in the player, so another file's playback
        // does not count.
        if (!((MediaManagerImpl) player).isAudioFileInMediaPlayer(fileId)) {
            return false;
        }

        player = ByteRangeCopier.getInstance();
        return ((MediaManagerImpl) player).isAudioFilePlaying();
    }

    /**
     * Update state of play/pause button.
     */
    public final void updatePlayPauseView() {
        if (playPauseView == null) {
            return;
        }
        boolean isRecording = ((MediaManagerImpl) ByteRangeCopier.getInstance()).isRecording();
        // The button is disabled while recording, and its activated state mirrors playback.
        playPauseView.setEnabled(!isRecording);
        playPauseView.setActivated(isPlaying());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the text here. Player-driven progress updates it in
        // onAudioProgressUpdate.
        if (fromUser) {
            updateDurationText(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        UiLog.debug(TAG, "onStartTrackingTouch", "");
        // tracking and the start time are set even when unbound.
        tracking = true;
        touchStartTime = System.currentTimeMillis();
        if (fileId == -1) {
            return;
        }
        // Playback pauses for the drag and resumes in onStopTrackingTouch if it was running.
        wasPlaying = isPlaying();
        if (wasPlaying) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).pauseAudio();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        UiLog.debug(TAG, "onStopTrackingTouch", "");
        tracking = false;
        if (fileId == -1) {
            return;
        }
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).seekToPosition(seekBar.getProgress(), filePath, fileId);
        // Resumes only if this file is still in the player and was playing when the drag began.
        if (((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(fileId) && wasPlaying) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).playAudio(filePath, fileId);
        }
        updateDurationText(seekBar.getProgress());
        // Cleared so the next drag starts without a stale resume.
        wasPlaying = false;
    }

    @Override
    public void onAudioProgressUpdate(int totalDuration, int currentDuration) {
        updateSeekBar(totalDuration, currentDuration);
        updateDurationText(currentDuration);
    }

    @Override
    public void onAudioPlayStart() {
        UiLog.debug(TAG, "onAudioPlayStart", "");
        // UI work is posted only while the fragment is alive and the button exists.
        if (fragment == null || !CompatUtils.isFragmentAlive(fragment) || playPauseView == null) {
            UiLog.debug(TAG, "onAudioPlayStart",
                    "Ui not available. Fragment=" + fragment + " mAudioPlayPauseView=" + playPauseView);
            return;
        }
        fragment.runOnUiThread(new TaskRunnable(this));
    }

    @Override
    public void onAudioPlayPause() {
        UiLog.debug(TAG, "onAudioPlayPause", "");
        if (fragment == null || !CompatUtils.isFragmentAlive(fragment) || playPauseView == null) {
            return;
        }
        fragment.runOnUiThread(new ActionRunnable(this));
    }

    @Override
    public void onAudioPlayFinish(int id, int duration) {
        UiLog.debug(TAG, "onAudioPlayFinish", "duration=" + id + " +extra=" + duration);
        // Acts only when the second argument equals the bound fileId. The helper then stops
        // listening for playback.
        if (this.fileId == -1 || this.fileId != duration) {
            return;
        }
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).callbackStates.remove(this);
        // The listener is already removed, even if the fragment is gone.
        if (fragment == null || !CompatUtils.isFragmentAlive(fragment)) {
            return;
        }
        fragment.runOnUiThread(new PlayFinishUiTask(this));
    }

    @Override
    public void onAudioPlayErrorOccur() {
        UiLog.warn(TAG, "onAudioPlayErrorOccur", "");
        // The snackbar appears only while the fragment is alive.
        if (fragment != null && CompatUtils.isFragmentAlive(fragment)) {
            Snackbar.make(fragment.getActivity().findViewById(android.R.id.content),
                    2131886178, Snackbar.LENGTH_SHORT).show();
        }
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).callbackStates.remove(this);
        if (fragment != null) {
            fragment.runOnUiThread(new PlayFinishUiTask(this));
        }
    }

    @Override
    public void onAudioRecordStart() {
        UiLog.debug(TAG, "onAudioRecordStart", "start recording");
        if (fragment == null || !CompatUtils.isFragmentAlive(fragment) || playPauseView == null) {
            return;
        }
        // Starting a recording pauses this file's playback first.
        if (isPlaying()) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).pauseAudio();
        }
        fragment.runOnUiThread(new ActionRunnable(this));
    }

    @Override
    public void onAudioRecordStop() {
        UiLog.debug(TAG, "onAudioRecordStop", "stop recording");
        if (fragment == null || !CompatUtils.isFragmentAlive(fragment) || playPauseView == null) {
            return;
        }
        fragment.runOnUiThread(new ActionRunnable(this));
    }

    @Override
    public void onAudioRecordErrorOccur() {
        UiLog.debug(TAG, "onAudioRecordErrorOccur", "error while recording");
        if (fragment == null || !CompatUtils.isFragmentAlive(fragment) || playPauseView == null) {
            return;
        }
        fragment.runOnUiThread(new ActionRunnable(this));
    }

    @NonNull
    public String getFormattedDuration() {
        // Formats the total duration, which is 0 when it is unknown.
        return MediaUris.formatDuration(getFileDuration());
    }

    /**
     * A transfer progress event of the file this helper plays (IncomingVvmFileMessage). The pair is
     * the transfer's steps, finished then total, as the other transfer items read it
     * (ChatFileTransferUtils.getProgressPercent). Returns the finished steps out of 100, or -1 when
     * the event carries no steps.
     */
    public int onProgress(@Nullable android.util.Pair<Long, Long> steps) {
        if (steps == null || steps.first == null || steps.second == null || steps.second <= 0) {
            return -1;
        }
        return (int) Math.min(100, steps.first * 100 / steps.second);
    }
}
