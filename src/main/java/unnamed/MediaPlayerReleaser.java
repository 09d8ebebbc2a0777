/*
 * Holds one MediaPlayer and, on completion, resets then releases that held player, ignoring the
 * player passed to the callback.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Resets and releases the MediaPlayer once playback completes.
 */
public final class MediaPlayerReleaser implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer mediaPlayer;

    public MediaPlayerReleaser(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mediaPlayer.reset();
        mediaPlayer.release();
    }
}
