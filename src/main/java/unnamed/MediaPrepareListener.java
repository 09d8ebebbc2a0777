package unnamed;

import android.media.MediaPlayer;

/**
 * Listener to know when the selected file is prepared.
 */
public final class MediaPrepareListener implements MediaPlayer.OnPreparedListener {
    public final MediaManagerImpl owner;

    public MediaPrepareListener(MediaManagerImpl mediaManagerImpl) {
        owner = mediaManagerImpl;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Set the current position to the last stored position and start
        // media playback.
        final MediaManagerImpl manager = this.owner;
        AudioListenerDescriptor params = owner.currentState;
        // Seeking before starting resumes playback from the stored position rather than the start.
        // currentState must be set before prepare completes.
        manager.seekToPosition(params.position, params.filePath, params.ftId);
        owner.startPlayback();
    }
}
