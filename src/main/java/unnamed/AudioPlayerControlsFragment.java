/*
 * Shows playback controls for one audio file whose path comes from the fragment arguments, driving
 * a shared media manager. onActivityCreated checks that the file is readable, sizes the seek bar
 * to the file's duration, restores any saved position and can start playback. onResume registers
 * this fragment as a callback target with the manager, and onPause pauses playback and removes it.
 * Dragging the seek bar pauses playback, and releasing it seeks and plays again. Progress
 * callbacks are moved onto the UI thread before they touch the views.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.io.File;

import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * This class represents the fragment that will appear when playing an audio file.
 */
public class AudioPlayerControlsFragment extends BaseFragment
        implements SeekBar.OnSeekBarChangeListener, PlaybackListener {

    /**
     * FontTextView showing the playback time.
     */
    public FontTextView timeText;
    /**
     * SeekBar to control Audio Player.
     */
    public SeekBar seekBar;
    /**
     * String representing the used file's path.
     */
    public String filePath;
    /**
     * Integer representing the saved media position, -1 when there is none.
     */
    public int savedProgress;

    /**
     * Built in onActivityCreated with a flag telling whether state was restored; onResume
     * registers its listeners and onPause unregisters them.
     */
    public MediaController2 audioStateHelper;

    /**
     * Public constructor.
     */
    public AudioPlayerControlsFragment() {
        logTag = "AudioPlayerControlsFragment";
        filePath = null;
        savedProgress = -1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!DeviceUtils.isTablet())
            AppUtils.lockPortrait(getActivity());

        filePath = getArguments().getString("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH");
        audioStateHelper = new MediaController2(savedInstanceState != null);

        // If the file is missing, not a regular file or unreadable, the activity finishes and the
        // views below are never bound, so seekBar and timeText stay null.
        File file = new File(filePath);
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            UiLog.warn(logTag, "onActivityCreated", "File cannot be read: " + filePath);
            getActivity().finish();
            return;
        }

        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxMediaVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        UiLog.debug(logTag, "onActivityCreated", "Max Media Volume Level: " + maxMediaVolume);

        if (savedInstanceState != null)
            savedProgress = savedInstanceState.getInt("save_progress");

        // getView may return null here, in which case the seek bar and time text stay unset.
        if (getView() != null) {
            seekBar = (SeekBar) getView().findViewById(R.id.progressAudioPlayer);
            timeText = (FontTextView) getView().findViewById(R.id.timeText);

            // Duration is both the seek bar maximum and, when nothing is saved, the text shown, so
            // an idle player shows the total length.
            int duration = AudioUtils.INSTANCE.getDuration(filePath);

            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setMax(duration);
            seekBar.setIndeterminate(false);

            if (savedProgress == -1) {
                timeText.setText(MediaUris.formatTime(duration));
            } else {
                timeText.setText(MediaUris.formatTime(savedProgress));
                seekBar.setProgress(savedProgress);
            }
        }

        // Autoplay only when the argument flag is true; it defaults to false.
        if (getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_START_AUDIO_PLAY", false)) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).playAudio(
                    filePath, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_player_controls, container, false);
    }

    @Override
    public void onDestroyView() {
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudio();

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).pauseAudio();
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).callbackStates.remove(this);
        audioStateHelper.unregisterListeners();

        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags during playback update the text here; other updates come through
        // onAudioProgressUpdate.
        if (fromUser && ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFilePlaying()) {
            timeText.setText(MediaUris.formatTime(progress));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaManagerImpl mediaManager = (MediaManagerImpl) ByteRangeCopier.getInstance();
        // The entry is keyed by this fragment and removed again in onPause, so callbacks only
        // arrive while the fragment is resumed.
        mediaManager.callbackStates.put(this, mediaManager.findState(filePath, -1));
        audioStateHelper.registerListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // seekBar is null when the view was absent or the file could not be read, so nothing is
        // saved then.
        if (seekBar != null) {
            outState.putInt("save_progress", seekBar.getProgress());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).pauseAudio();
        timeText.setText(MediaUris.formatTime(seekBar.getProgress()));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The released position stays in savedProgress until onAudioPlayStart consumes it and
        // seeks there once more.
        savedProgress = seekBar.getProgress();
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).seekToPosition(
                savedProgress, filePath, -1);

        ((MediaManagerImpl) ByteRangeCopier.getInstance()).playAudio(
                filePath, -1);

        timeText.setText(MediaUris.formatTime(savedProgress));
    }

    @Override
    public void onAudioPlayFinish(int duration, int ftId) {

    }

    /**
     * Only the second argument is shown; the position argument is not read.
     */
    public void updateProgress(int position, int duration) {
        timeText.setText(MediaUris.formatTime(duration));
        seekBar.setProgress(duration);
    }

    @Override
    public void onAudioPlayPause() {
    }

    @Override
    public void onAudioPlayStart() {
        // For example, after a rotation restores savedProgress as 30000, the next playback start
        // seeks to 30000 and then resets it to -1, so later starts do not jump back.
        if (savedProgress != -1) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).seekToPosition(
                    savedProgress, filePath, -1);
            savedProgress = -1;
        }
    }

    @Override
    public void onAudioProgressUpdate(int duration, int position) {
        // Updates are dropped once the fragment is no longer alive, and runOnUiThread is used
        // because the views may only be changed on the UI thread.
        if (!CompatUtils.isFragmentAlive(this))
            return;

        // The current position is passed as both arguments, so the bar and text show the position.
        runOnUiThread(() -> updateProgress(position, position));
    }

    @Override
    public void onAudioPlayErrorOccur() {
        Snackbar.make(getView(), R.string.media_history_error_messages, Snackbar.LENGTH_SHORT).show();
    }
}
