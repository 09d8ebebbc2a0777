/*
 * Once the media player is prepared, moves it to the position saved in the manager's current
 * state, then starts playback.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

  public final MediaManagerImpl player;

  public PlayerPreparedListener(MediaManagerImpl player) {
    this.player = player;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    final MediaManagerImpl player = this.player;
    AudioListenerDescriptor playerState = player.currentState;
    // Seeking first makes playback begin at the saved position.
    player.seekToPosition(playerState.position, playerState.filePath, playerState.ftId);
    player.startPlayback();
  }
}
