package unnamed;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MediaManagerImpl player;

    public PlaybackCompletionListener(MediaManagerImpl mgr) {
        player = mgr;
    }

    /**
     * Resets position to -1 before stopAudio runs when a track finishes.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        player.currentState.position = -1;
        player.stopAudio();
    }
}
