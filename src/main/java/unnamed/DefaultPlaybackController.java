package unnamed;

import androidx.annotation.NonNull;

public class DefaultPlaybackController implements PlaybackCallback {
   public ChatEntryListener listener;
   public PlayerViewHost playerView;
   public DefaultPlaybackController(@NonNull PlayerViewHost playerView) {
      this.playerView = playerView;
   }

   @Override
   public void onProgress(int start, int end, @NonNull ChatListLoadedListener callback) {
      DefaultPlayerViewHost host = (DefaultPlayerViewHost) this.playerView;
      // playerView must be a DefaultPlayerViewHost, or this cast throws.
      host.progressHandler.handleProgress(host, start, end, callback);
   }

   @Override
   public void setListener(@NonNull ChatEntryListener listener) {
      // Stored so that pause() can remove this exact instance from the host.
      this.listener = listener;
      ((DefaultPlayerViewHost) this.playerView).addListener(listener);
   }

   @Override
   public void attachSource(@NonNull ChatListControllerParams params) {
   }

   @Override
   public void pause() {
      ((DefaultPlayerViewHost) this.playerView).listeners.remove(this.listener);
      this.listener = null;
   }

   @Override
   public void release() {
   }
}
