package unnamed;

import androidx.annotation.NonNull;

/**
 * Controls media playback.
 */
public interface PlaybackCallback {

    /**
     * Sets the media source.
     */
    void attachSource(@NonNull MediaSource2 source);

    /**
     * Pauses playback.
     */
    void pause();

    /**
     * Reports a playback update.
     *
     * @param position is the media position.
     * @param duration is the media duration.
     */
    void onProgress(int position, int duration, @NonNull TrackInfo dataInfo);

    /**
     * Signals the player to release its resources.
     */
    void release();

    /**
     * Sets the listener to receive player updates.
     *
     * @param listener is the listener responsible to receive player callbacks.
     */
    void setListener(@NonNull PlayerEvent listener);

}
