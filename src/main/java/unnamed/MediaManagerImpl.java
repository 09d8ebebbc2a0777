/*
 * Plays and records voice clips. One MediaPlayer and one MediaRecorder are shared, and the static
 * lock guards the player. The current file's playback state is kept in currentState, and
 * callbackStates holds one AudioListenerDescriptor per registered PlaybackListener. playAudio
 * either resumes the loaded file or tears the player down and builds a new one. setUpPlayer
 * creates the player on the calling thread, then initializePlayer opens the file by its id on a
 * worker task and starts asynchronous preparation; startPlayback requests audio focus, starts the
 * player and schedules progress polling. Playback notifications reach only listeners whose stored
 * descriptor equals currentState, and audio focus changes lead to a pause, volume ducking or a
 * deferred resume.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Implementation of the MediaManager interface.
 */
public class MediaManagerImpl implements MediaManager, AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "MediaManagerImpl";

    /**
     * Guards player and handler between the UI thread and the worker task that prepares the
     * player; releaseRecorder synchronizes on the instance instead of this lock.
     */
    public static final Object lock = new Object();

    /**
     * The one media manager, created by its holder ByteRangeCopier on first use.
     */
    public static MediaManagerImpl getInstance() {
        // Casts whatever ByteRangeCopier.getInstance returns, so a holder returning any other type
        // fails here with ClassCastException.
        return (MediaManagerImpl) ByteRangeCopier.getInstance();
    }

    /**
     * Interface to process or dispatch playback state changes.
     */
    public interface KeyAction {
        /**
         * Called by notifyCallbacks once for each listener whose stored descriptor equals
         * currentState.
         */
        void sendDetails(PlaybackListener pl);
    }

    /**
     * Interface to handle resuming playback after the audio focus is regained.
     */
    public interface ResumeCallback {
        /**
         * Stored by startPlayback when the focus request is refused after an earlier gain; run
         * once and cleared on the next AUDIOFOCUS_GAIN that has no saved volume to restore.
         */
        void startPlaying();
    }

    /**
     * Last value passed to onAudioFocusChange, or -1 before any change; startPlayback checks it
     * for AUDIOFOCUS_GAIN when its own focus request is refused.
     */
    public int focusState = -1;

    public MediaPlayer player;
    public MediaRecorder recorder;
    public Handler handler;
    public ParcelFileDescriptor parcelFileDescriptor;
    public ResumeCallback resumeCallback;

    /**
     * Music stream volume saved before ducking, with -1 meaning nothing to restore; while it is
     * set, a focus gain restores it instead of running resumeCallback.
     */
    public int savedVolume = -1;

    /**
     * Maps each playback listener to the per-file state it displays; every playback notification
     * compares these values against currentState with equals.
     */
    public ConcurrentHashMap<PlaybackListener, AudioListenerDescriptor> callbackStates = new ConcurrentHashMap<>();

    /**
     * Every listener here receives every recording start, stop and error notification, with no
     * per-file filter.
     */
    public Set<AudioRecordListener> recordingListeners = CollectionUtils2.newConcurrentSet();

    /**
     * Stores the player's current position and reports the progress to the listeners of the current file.
     */
    public static void postPlayAudio(MediaManagerImpl manager) {
        // Only the position read is done under the lock; the listener loop below runs without
        // holding it.
        synchronized (lock) {
            MediaPlayer player = manager.player;
            if (player == null) {
                return;
            }
            manager.currentState.position = player.getCurrentPosition();
        }

        // Keys are read first and each value is looked up again, so a listener removed between the
        // two steps gets null and is skipped; the other notify loops follow the same pattern.
        for (PlaybackListener playbackListener : manager.callbackStates.keySet()) {
            AudioListenerDescriptor state = manager.callbackStates.get(playbackListener);
            if (state != null && state.equals(manager.currentState)) {
                AudioListenerDescriptor currentState = manager.currentState;
                playbackListener.onAudioProgressUpdate(currentState.duration, currentState.position);
            }
        }
    }

    /**
     * State of the file the player currently holds; setUpPlayer replaces it, and releasePlayer and
     * stopAudio reset it to a fresh descriptor.
     */
    @NonNull
    public AudioListenerDescriptor currentState = new AudioListenerDescriptor();

    /**
     * Returns the registered descriptor with this path and transfer id, or else a new one whose
     * duration is read from the file. The new one is not added to callbackStates, so later changes
     * to it, as in seekToPosition, are kept only when a listener already holds a matching entry.
     */
    @NonNull
    public final AudioListenerDescriptor findState(@NonNull String filePath, int extra) {
        for (AudioListenerDescriptor state : callbackStates.values()) {
            if (state.filePath.equals(filePath) && state.ftId == extra) {
                return state;
            }
        }

        return new AudioListenerDescriptor(filePath, extra, AudioUtils.INSTANCE.getDuration(filePath));
    }

    /**
     * Logs the live player position but returns the position stored in the matching descriptor,
     * which postPlayAudio, pauseAudio and seekToPosition update.
     */
    public int getFileCurrentPosition(@NonNull String filePath, int extra) {
        UiLog.debug(TAG, "getFileCurrentPosition", "isAudioFilePlaying. getFileCurrentPosition=" +
                                                   (player != null ? player.getCurrentPosition() : 0));
        return findState(filePath, extra).position;
    }

    /**
     * Handles setting up the media player on the main thread and passes off background work.
     *
     * @param filePath absolute file path
     * @param extra    file transfer identifier
     * @param listener prepared listener to initialize
     */
    @UiThread
    public final void setUpPlayer(@NonNull String filePath, int extra, @NonNull MediaPlayer.OnPreparedListener listener) {
        // currentState is replaced before the player exists, so callbacks fired during preparation
        // already match the listeners of the new file.
        currentState = findState(filePath, extra);

        synchronized (lock) {
            // new Handler() binds to the calling thread's looper and throws on a thread without
            // one, hence the UI-thread requirement.
            handler = new Handler();
            player = new MediaPlayer();
        }

        // File lookup and descriptor opening run on a queued task at priority 6, not on the
        // calling thread.
        WmcTask.Builder builder = new WmcTask.Builder("MediaManagerImpl" + ".initializePlayer");
        builder.priority = 6;
        builder.setRunnable(() -> initializePlayer(filePath, listener));

        ThreadManager.execute2(new WmcTask(builder));
    }

    /**
     * Initializes the audio player
     *
     * @param filePath filePath
     * @param listener listener
     */
    @WorkerThread
    public final void initializePlayer(@NonNull String filePath, @NonNull MediaPlayer.OnPreparedListener listener) {
        MediaPlayer mediaPlayer;
        synchronized (lock) {
            // Captures the player under the lock; if pauseAudio or releasePlayer cleared it before
            // this task ran, the task does nothing.
            mediaPlayer = player;
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            mediaPlayer.setOnPreparedListener(listener);
        }

        // Resolves the message file id from the path; an empty id stops here and matching
        // listeners get an error.
        String messageFileId = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFileId(filePath);

        if (messageFileId.isEmpty()) {
            UiLog.error(TAG, "initializePlayer", "Failed to obtain file ID. filePath=" + filePath);
            notifyPlaybackError();
            return;
        }

        parcelFileDescriptor = FileConnectionProvider.INSTANCE.openFileDescriptorById(messageFileId, ParcelFileDescriptor.MODE_READ_WRITE);
        if (parcelFileDescriptor == null) {
            UiLog.error(TAG, "initializePlayer",
                    "Error creating file descriptor! filePath=" + filePath + "; fileId=" + messageFileId);
            notifyPlaybackError();
            return;
        }

        try {
            synchronized (lock) {
                // The lock was released during the file lookup, so the player is checked again: if
                // another setUpPlayer or a release replaced it meanwhile, this task stops.
                if (player != mediaPlayer) {
                    return;
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // reset returns the player to the idle state, the only state in which MediaPlayer
                // accepts setDataSource.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(parcelFileDescriptor.getFileDescriptor());
                // prepareAsync returns at once; the prepared listener installed above is called
                // when preparation ends.
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            UiLog.error(TAG, "initializePlayer", "playAudio. " + e.toString());
            notifyPlaybackError();
        } finally {
            // The descriptor is closed on every path that enters the try, including success after
            // prepareAsync.
            AppUtils.closeQuietly(parcelFileDescriptor);
        }
    }

    @Override
    public boolean isAudioFileInMediaPlayer(int extra) {
        UiLog.debug(TAG, "isAudioFileInMediaPlayer", "fileId=" + currentState.ftId + " | extra=" + extra);
        // Compares only the transfer id with currentState; the path is not checked.
        return extra == currentState.ftId;
    }

    public boolean isAudioFilePlaying() {
        try {
            synchronized (lock) {
                // isPlaying can throw IllegalStateException when the player is in an error state;
                // the catch logs that case and reports not playing.
                boolean isPlaying = player != null && player.isPlaying();
                UiLog.debug(TAG, "isAudioFilePlaying", "isPlaying=" + isPlaying);
                return isPlaying;
            }
        } catch (IllegalStateException ex) {
            StateErrorLogger.logError(ex, new StringBuilder("Failed to check if audio is playing. message: "), TAG,
                    "isAudioFilePlaying");
            return false;
        }

    }

    public boolean isRecording() {
        // True whenever a recorder object exists, whether or not it has started.
        return (recorder != null);
    }

    public final boolean isCurrentFile(@NonNull String filePath, int identifier) {
        // Both path and transfer id must match; playAudio uses this to choose between resuming and
        // rebuilding the player.
        return filePath.equals(currentState.filePath) && identifier == currentState.ftId;
    }

    public final void notifyCallbacks(@NonNull KeyAction KeyAction) {
        for (PlaybackListener playbackListener : callbackStates.keySet()) {
            AudioListenerDescriptor state = callbackStates.get(playbackListener);
            if (state != null && state.equals(currentState)) {
                KeyAction.sendDetails(playbackListener);
            }
        }
    }

    public final void notifyPlaybackError() {
        for (PlaybackListener playbackListener : callbackStates.keySet()) {
            AudioListenerDescriptor state = callbackStates.get(playbackListener);
            if (state != null && state.equals(currentState)) {
                playbackListener.onAudioPlayErrorOccur();
            }
        }
    }

    /**
     * Recording errors go to every recording listener.
     */
    public final void notifyRecordError() {
        for (AudioRecordListener recordingListener : recordingListeners) {
            recordingListener.onAudioRecordErrorOccur();
        }
    }

    /**
     * Pausing saves the position and then releases the player completely, so the next playAudio
     * for the same file goes through setUpPlayer again. Pending poll callbacks are removed, but
     * the handler itself is kept.
     */
    public void pauseAudio() {
        UiLog.debug(TAG, "pauseAudio", "");

        synchronized (lock) {
            if (player != null) {
                player.pause();
                currentState.position = player.getCurrentPosition();
                player.release();
                player = null;
            }

            if (handler != null) {
                // Passing null removes all callbacks and messages, which stops the progress poll
                // that startPlayback posted.
                handler.removeCallbacksAndMessages(null);
            }
        }

        for (PlaybackListener playbackListener : callbackStates.keySet()) {
            AudioListenerDescriptor state = callbackStates.get(playbackListener);
            if (state != null && state.equals(currentState)) {
                playbackListener.onAudioPlayPause();
            }
        }
    }

    @UiThread
    public void playAudio(@NonNull String filePath, int extra) {
        UiLog.debug(TAG, "playAudio", "filePath=" + filePath);

        // Playback is refused during an active call; the player is torn down before the error
        // notification is sent.
        if (CallUtils.hasCalls()) {
            releasePlayer();
            notifyPlaybackError();
            return;
        }

        boolean hasPlayer = false;

        // Only the existence check holds the lock; the rest of this method runs without it.
        synchronized (lock) {
            if (player != null) {
                hasPlayer = true;
            }
        }

        if (hasPlayer) {
            // Example: the same path and id resume the existing player; a different file is
            // paused, which releases its player, and a new player is then set up.
            if (isCurrentFile(filePath, extra)) {
                startPlayback();
                return;
            }

            pauseAudio();
        }

        setUpPlayer(filePath, extra, new MediaPrepareListener(this));
    }

    /**
     * Full teardown: stops and releases the player, drops the handler, gives up audio focus,
     * closes the descriptor and resets currentState.
     */
    public final void releasePlayer() {
        synchronized (lock) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        MediaUris.abandonAudioFocus(this);
        AppUtils.closeQuietly(parcelFileDescriptor);

        currentState = new AudioListenerDescriptor();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtils.logWithPrefix("focusChange=", focusChange, TAG, "onAudioFocusChange");

        boolean DEBUG = WmcApplication.debugMode;
        AudioManager audio = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Stored before the switch, so startPlayback sees the latest focus state.
        focusState = focusChange;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // A gain after ducking only restores the volume; a gain with nothing saved runs
                // any deferred resume once. Example: ducking saved 7, so the next gain sets the
                // music stream back to 7 and sets savedVolume to -1.
                if (savedVolume != -1) {
                    if (audio != null) {
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    }
                    savedVolume = -1;
                } else {
                    if (resumeCallback != null) {
                        resumeCallback.startPlaying();
                        resumeCallback = null;
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // Both permanent and transient loss call pauseAudio, which releases the player.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pauseAudio();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (audio != null) {
                    // Saves the current volume, then lowers the stream by one step;
                    // FLAG_PLAY_SOUND plays the volume-change sound.
                    savedVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                }
                break;
            default:
                UiLog.warn(TAG, "onAudioFocusChange", "Unknown Audio focus");
        }
    }

    /**
     * Also closes the shared parcelFileDescriptor, which holds the recording output when called
     * from startAudioRecord or stopAudioRecord.
     */
    public final synchronized void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        AppUtils.closeQuietly(parcelFileDescriptor);
    }

    /**
     * Starts playback on the media player
     */
    public final void startPlayback() {
        // Focus is requested on every call; the result and the last recorded focus state decide
        // between playing, deferring and failing.
        boolean hasFocus = MediaUris.requestAudioFocus(this);

        // Three cases: a granted request plays now; a refused request after a last change of
        // AUDIOFOCUS_GAIN stores this method as resumeCallback for the next gain; anything else
        // releases the player and reports an error.
        if (focusState == AudioManager.AUDIOFOCUS_GAIN || hasFocus) {
            if (!hasFocus) {
                resumeCallback = this::startPlayback;
                return;
            }
            synchronized (lock) {
                if (player == null) {
                    // A player released by pauseAudio is rebuilt for the current file; this call
                    // returns without starting, and PlayerPreparedListener receives the prepare
                    // event.
                    setUpPlayer(currentState.filePath, currentState.ftId,
                            new PlayerPreparedListener(this));
                    return;
                }

                player.start();

                if (handler != null) {
                    // The first progress poll runs after 50 ms; there is a handler only if
                    // setUpPlayer created it and no release has cleared it since.
                    handler.postDelayed(new RepeatingPoller(this), 50);
                }
            }

            for (PlaybackListener playbackListener : callbackStates.keySet()) {
                AudioListenerDescriptor state = callbackStates.get(playbackListener);
                if (state != null && state.equals(currentState)) {
                    playbackListener.onAudioPlayStart();
                }
            }

        } else {
            releasePlayer();
            notifyPlaybackError();
        }
    }

    public void seekToPosition(int milliseconds, @NonNull String filePath, int extra) {
        UiLog.debug(TAG, "seekToPosition", "milliseconds=" + milliseconds);

        // The matching descriptor takes the position even when the player holds another file, so
        // it applies when that file is played later; the live player seeks only when it holds this
        // file.
        AudioListenerDescriptor state = findState(filePath, extra);
        state.position = milliseconds;

        synchronized (lock) {
            if (player != null && isCurrentFile(filePath, extra)) {
                currentState.position = milliseconds;
                player.seekTo(milliseconds);
            }
        }
    }

    /**
     * Records MPEG-4/AAC audio from the microphone into the given file, limited to maxDuration
     * milliseconds (narrowed to int) and maxRecSize bytes; any failure releases the recorder and
     * notifies every recording listener.
     */
    public void startAudioRecord(@NonNull String filePath, long maxDuration, long maxRecSize) {
        UiLog.debug(TAG, "startAudioRecord", "filePath=" + filePath);

        if (recorder != null) {
            pauseAudio();
        }

        // Create the media recorder
        recorder = new MediaRecorder();
        // The descriptor field shared with playback now holds the recording output.
        parcelFileDescriptor = FileConnectionProvider.INSTANCE.openFileDescriptorForFile(new File(filePath),
                ParcelFileDescriptor.MODE_READ_WRITE);

        if (parcelFileDescriptor == null) {
            UiLog.error(TAG, "startAudioRecord", "Error creating file descriptor");
            releaseRecorder();
            notifyRecordError();
            return;
        }

        try {
            // Set recorder parameters
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(parcelFileDescriptor.getFileDescriptor());
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration((int) maxDuration);
            recorder.setMaxFileSize(maxRecSize);
        } catch (Exception ex) {
            UiLog.error(TAG, "startAudioRecord", "error setting recorder params, " + ex.toString());
            releaseRecorder();
            notifyRecordError();
            return;
        }

        recorder.setOnErrorListener(new RecorderErrorListener(this));
        recorder.setOnInfoListener(new RecorderInfoListener(this));

        // Try to start the recording
        try {
            // prepare must succeed before start, and start listeners are told only after both
            // succeed.
            recorder.prepare();
            recorder.start();

            for (AudioRecordListener recorderHelper : recordingListeners) {
                recorderHelper.onAudioRecordStart();
            }
        } catch (Exception ex) {
            UiLog.error(TAG, "startAudioRecord", "Error starting media recorder, " + ex.toString());
            releaseRecorder();
            notifyRecordError();
        }
    }

    /**
     * Clears any deferred resume first, so a later focus gain cannot restart playback; then
     * releases player and handler, gives up focus and resets currentState.
     */
    public void stopAudio() {
        UiLog.debug(TAG, "stopAudio", "");
        resumeCallback = null;

        if (!"".equals(currentState.filePath)) {
            // Only sent when currentState has a non-empty path, and before currentState is
            // replaced, so listeners of the stopped file still match.
            notifyCallbacks(new CallbackRouter(this));
        }

        synchronized (lock) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        MediaUris.abandonAudioFocus(this);
        currentState = new AudioListenerDescriptor();
    }

    public void stopAudioRecord() {
        UiLog.debug(TAG, "stopAudioRecord", "");

        // MediaRecorder.stop can throw, for example when no data was captured; the recorder is
        // released in finally either way, and stop listeners are notified even when no recorder
        // existed.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ex) {
                UiLog.error(TAG, "stopAudioRecord", ex.toString());
            } finally {
                releaseRecorder();
            }
        }

        for (AudioRecordListener recordingListener : recordingListeners) {
            recordingListener.onAudioRecordStop();
        }
    }
}
