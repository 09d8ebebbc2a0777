package unnamed;

/**
 * Hears the audio message player (MediaManagerImpl.callbackStates): each listener is told about the
 * file it registered for.
 */
public interface PlaybackListener {

    void onAudioPlayStart();

    void onAudioPlayPause();

    /**
     * The playback ended or was stopped.
     *
     * @param duration length of the file in milliseconds
     * @param ftId     id of the file the listener registered for
     */
    void onAudioPlayFinish(int duration, int ftId);

    void onAudioPlayErrorOccur();

    /**
     * @param duration length of the file in milliseconds
     * @param position current playback position in milliseconds
     */
    void onAudioProgressUpdate(int duration, int position);
}
