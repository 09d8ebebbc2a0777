/*
 * Forwards progress requests to the handler of a ConversationHistoryManager and registers
 * listeners with that manager. setListener adds a listener and remembers it; pause removes the
 * remembered one from the manager's listeners and clears it. attachSource and release do nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

public class DefaultPlaybackController implements PlaybackCallback {
   public ChatEntryListener listener;
   public ConversationHistoryManager playerView;
   public DefaultPlaybackController(@NonNull ConversationHistoryManager playerView) {
      this.playerView = playerView;
   }

   @Override
   public void onProgress(int start, int end, @NonNull ChatListLoadedListener callback) {
      ConversationHistoryManager host = this.playerView;
      host.handler.onProgress(host, start, end, callback);
   }

   @Override
   public void setListener(@NonNull ChatEntryListener listener) {
      this.listener = listener;
      this.playerView.addListener(listener);
   }

   @Override
   public void attachSource(@NonNull ChatListControllerParams params) {
   }

   @Override
   public void pause() {
      this.playerView.listeners.remove(this.listener);
      this.listener = null;
   }

   @Override
   public void release() {
   }
}
