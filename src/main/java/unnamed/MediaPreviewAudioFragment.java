/*
 * Audio page of a media preview pager. It reads its item id, path and chatbot flag from its
 * arguments, sets the seek bar's maximum to the file's duration, and drives the shared media
 * manager returned by ByteRangeCopier.getInstance(). Manager callbacks update currentPosition and
 * then post UI refreshes; user drags pause, seek and may resume playback. A currentPosition of -1
 * means reset to the start, and it is saved across recreation. The fragment registers itself in
 * the manager's callbackStates when resumed or marked visible, and removes itself on pause and
 * when its view is destroyed.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.AttributeManager;

/**
 * Represents a media view for audio
 */
public class MediaPreviewAudioFragment extends MediaPreviewPageFragment implements PlaybackListener, SeekBar.OnSeekBarChangeListener {
    public static final int DEFAULT_VALUE = 0;
    @ColorInt
    public int inactiveColor;
    @ColorInt
    public int activeColor;
    public SeekBar seekBar;
    public TextView elapsedText;
    public TextView timeText;
    public TextView durationText;
    public ImageView playButton;
    public MediaController2 playbackTracker;
    /**
     * A value of -1 marks the reset state: updateProgressUi then shows zero elapsed and the full
     * duration remaining, and resetPlayer skips seeking.
     */
    public int currentPosition = -1;
    /**
     * The duration returned by AudioUtils.getDuration, also used as the seek bar's maximum.
     */
    public int maxProgress;
    /**
     * When the seek bar is being dragged, and previous state was playing, use this flag to restore it.
     */
    public boolean wasPlaying = false;

    /**
     * Create a new instance of the fragment
     *
     * @param currentId current item that is being shown on screen
     */
    public static MediaPreviewAudioFragment newInstance(int currentId, boolean isChatbotMessage, int position) {
        // The keys written here are read back in onActivityCreated, where the item id is stored in
        // historyType.
        MediaPreviewAudioFragment fragment = new MediaPreviewAudioFragment();
        Bundle args = new Bundle(2);
        args.putInt("media_exchanged_preview_current_item_id", currentId);
        args.putBoolean("media_exchanged_preview_is_from_chatbot", isChatbotMessage);
        args.putInt("media_exchanged_preview_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public MediaPreviewAudioFragment() {
        logTag = "MediaExchangePreviewAudioPageFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        playbackTracker = new MediaController2(savedInstanceState != null);

        if (getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("media_exchanged_preview_current_item_id"))
                historyType = getArguments().getInt("media_exchanged_preview_current_item_id");
            // If both id keys are present, the file id wins because it is read second.
            if (getArguments().containsKey("media_exchanged_preview_current_item_file_id"))
                historyType = getArguments().getInt("media_exchanged_preview_current_item_file_id");
            if (getArguments().containsKey("media_exchanged_preview_current_item_file_path"))
                conversationId = getArguments().getString("media_exchanged_preview_current_item_file_path");
            if (getArguments().containsKey("media_exchanged_preview_current_item_media_type"))
                conversation = getArguments().getParcelable("media_exchanged_preview_current_item_media_type");
            if (getArguments().containsKey("media_exchanged_preview_is_from_chatbot"))
                isChatbot = getArguments().getBoolean("media_exchanged_preview_is_from_chatbot");
        }

        if (savedInstanceState != null) {
            // Restores the position saved by onSaveInstanceState, or -1 (the reset state) when the
            // key is absent.
            currentPosition = savedInstanceState.getInt("audio_time_progress", -1);
        }

        // Both colours are resolved from theme attributes through AttributeManager, and the accent
        // colour marks audio that is playing.
        activeColor = ContextCompat.getColor(getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.colorLegacyAccent));
        inactiveColor = ContextCompat.getColor(getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.colorLegacyPrimary));

        loadHistory(2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_fraction, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindContent() {
        View v = getView();
        if (v == null) {
            return;
        }

        v.findViewById(R.id.bottom_toolbar).setOnClickListener(new ClickDispatcher5(this));

        String path = getFilePath();
        // The duration comes from the file. A null conversationId falls back to the entry's
        // file path.
        maxProgress = AudioUtils.INSTANCE.getDuration(path);

        seekBar = v.findViewById(R.id.snack_bar);
        // The fragment listens to its own seek bar, so user drags reach onProgressChanged and the
        // tracking callbacks.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(maxProgress);

        timeText = (FontTextView) v.findViewById(R.id.total_time);
        elapsedText = v.findViewById(R.id.timer_elapsed);
        durationText = v.findViewById(R.id.timer_duration);
        // The total duration label is set once here, and updateProgressUi updates the
        // remaining-time text.
        durationText.setText(MediaUris.formatTime(maxProgress));

        // Applies the restored position, which seeks the manager only if this page is selected,
        // then posts a UI update to the UI thread.
        setPlaybackPosition(currentPosition);

        playButton = v.findViewById(R.id.wys_news_article_thumbnail);
        playButton.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.imgMediaPlayer));
        playButton.setOnClickListener(new ClickDispatcher4(this));
    }

    public final String getFilePath() {
        // conversationId is filled from the file path argument in onActivityCreated.
        return conversationId == null ? entryHolder.filePath.getPath() : conversationId;
    }

    public final boolean isCurrentPlayer() {
        // True only when the manager reports that its player holds the audio for historyType and
        // that this audio is playing.
        return ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(historyType)
                && ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFilePlaying();
    }

    @UiThread
    public final void updateColors() {
        boolean isCurrentPlayer = isCurrentPlayer();
        playButton.setActivated(isCurrentPlayer);

        // Playing audio is shown in the accent colour and anything else in the primary colour.
        int color = isCurrentPlayer ? activeColor : inactiveColor;
        elapsedText.setTextColor(color);
        durationText.setTextColor(color);
    }

    public final void setPlaybackPosition(int position) {
        // Example: a position of -1 seeks to 0 but keeps currentPosition at -1, so the UI still
        // shows the reset state, while 5000 both seeks to and stores 5000.
        int targetPosition = position > -1 ? position : 0;
        currentPosition = position;
        // Only the selected page moves the shared player, so pages off screen just record their
        // position.
        if (isSelectedInParent()) {
            String filePath = getFilePath();
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).seekToPosition(targetPosition, filePath, historyType);
        }

        runOnUiThread(new RunnableDispatcher2(this));
    }

    @UiThread
    public final void updateProgressUi() {
        // Example: with currentPosition -1 and maxProgress 30000, the seek bar and elapsed text
        // show 0 and the total shows 30000. Otherwise the elapsed text shows the current position
        // and the total shows the remaining time.
        int currentPosition = this.currentPosition == -1 ? 0 : this.currentPosition;
        seekBar.setProgress(currentPosition);
        elapsedText.setText(MediaUris.formatTime(currentPosition));

        int remainingTime = this.currentPosition == -1 ? maxProgress : maxProgress - currentPosition;
        timeText.setText(MediaUris.formatTime(remainingTime));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (visible) {
            MediaManagerImpl manager = (MediaManagerImpl) ByteRangeCopier.getInstance();
            // Registers only if the page is already visible. markVisible does the same
            // registration when the page becomes visible later.
            manager.callbackStates.put(this, manager.findState(getFilePath(), historyType));
        }

        // Paired with unregisterListeners in onPause.
        playbackTracker.registerListeners();
    }

    @Override
    public void onPause() {
        // Every pause pauses the manager's audio, whichever file it holds, and removes this
        // fragment from callbackStates. The fragment stays unregistered until onResume or
        // markVisible runs.
        super.onPause();

        ((MediaManagerImpl) ByteRangeCopier.getInstance())
                .pauseAudio();
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).callbackStates.remove(this);
        playbackTracker.unregisterListeners();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved before calling super and restored in onActivityCreated. A value of -1 is kept, so
        // a reset page stays reset.
        outState.putInt("audio_time_progress", currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudio();

        ((MediaManagerImpl) ByteRangeCopier.getInstance())
                .callbackStates.remove(this);
        super.onDestroyView();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();

        // Each page that becomes selected is rewound through resetPlayer.
        resetPlayer();
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();

        // Stops the shared player only when it is playing this page's audio, so leaving a page
        // never stops another page's playback.
        if (isCurrentPlayer()) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudio();
        }
    }

    // Seek back to the beginning, unless the player is already reset
    private void resetPlayer() {
        if (currentPosition == -1) {
            UiLog.debug(logTag, "resetAudioPlayer", "Ignore reset!");
        } else {
            setPlaybackPosition(-1);
        }
    }

    @Override
    public void markVisible() {
        // Setting visible lets onResume register again later, and the fragment also registers
        // right away with the manager's state for this file and id.
        visible = true;
        MediaManagerImpl manager = (MediaManagerImpl) ByteRangeCopier.getInstance();
        manager.callbackStates.put(this, manager.findState(getFilePath(), historyType));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAudioPlayPause() {
        UiLog.debug(logTag, "onAudioPlayPause", "");
        // playButton is null until bindContent runs, so callbacks that arrive before binding are
        // ignored.
        if (playButton != null && CompatUtils.isFragmentAlive(this)) {
            runOnUiThread(new SwitchRunnable2(this));
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onAudioProgressUpdate(int duration, int currentPosition) {
        // The position is stored right away on the calling thread, and the view updates are posted
        // to the UI thread.
        this.currentPosition = currentPosition;

        runOnUiThread(new DispatchRunnable6(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAudioPlayStart() {
        UiLog.debug(logTag, "onAudioPlayStart", "");
        runOnUiThread(new TaskRunnable11(this));
    }

    @Override
    public void onAudioPlayFinish(int duration, int extra) {
        UiLog.debug(logTag, "onAudioPlayFinish", "duration=" + duration + " extra=" + extra);
        if (playButton != null && CompatUtils.isFragmentAlive(this)) {
            // Returns the page to the reset state, so the display goes back to zero and a later
            // selection skips the seek.
            currentPosition = -1;

            runOnUiThread(new ActionRunnable15(this));
        }
    }

    @Override
    public void onAudioPlayErrorOccur() {
        UiLog.error(logTag, "onAudioPlayErrorOccur", "");


        // Stop the player if this file is still playing.
        if (isCurrentPlayer()) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudio();
        }

        // Reset player to the beginning.
        resetPlayer();

        // The snackbar appears only on the selected page, but the stop and reset above run either
        // way.
        if (isSelectedInParent()) {
            Snackbar.make(getView(), R.string.general_gallery_error,
                    Snackbar.LENGTH_SHORT).show();
        }

        runOnUiThread(new TaskRunnable11(this));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls made in code, such as those from updateProgressUi, return here, so
        // only user drags change currentPosition.
        if (!fromUser) {
            return;
        }

        currentPosition = progress;
        updateProgressUi();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        UiLog.debug(logTag, "onStartTrackingTouch", "");
        wasPlaying = isCurrentPlayer();

        if (wasPlaying) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).pauseAudio();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        UiLog.debug(logTag, "onStopTrackingTouch", "");
        // Seeks first, then restarts playback of this file if it was playing when the drag began.
        setPlaybackPosition(seekBar.getProgress());

        if (wasPlaying) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).playAudio(getFilePath(), historyType);
            wasPlaying = false;
        }
    }
}
