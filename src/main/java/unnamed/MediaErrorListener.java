package unnamed;

import android.media.MediaPlayer;

/**
 * Forwards media player errors to the owning media manager.
 */
public final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    public final MediaManagerImpl owner;

    public MediaErrorListener(MediaManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        owner.notifyPlaybackError();
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }
}
