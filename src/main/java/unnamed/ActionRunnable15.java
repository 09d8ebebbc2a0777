package unnamed;

import sg.caltevia.tpg4gvoice.store.ui.chatbots.ChatbotsStoreTabNavFragment;

/**
 * Posted on a configuration change while the chatbot store shows its empty view (the fragment
 * listens only then): redraws that view, whose retry button follows the master switch.
 */
public final class ActionRunnable15 implements Runnable {
   public final ChatbotsStoreTabNavFragment target;
   /** My Bots list whose bot reached state 2 (MyBotsFragment.onCountChanged): its bots are loaded again. */
   public final MyBotsFragment myBots;
   /** Audio preview page whose file finished playing: the reset position and the idle colours are shown. */
   public final MediaPreviewAudioFragment audioPage;

   public ActionRunnable15(ChatbotsStoreTabNavFragment target) {
      this.target = target;
      this.myBots = null;
      this.audioPage = null;
   }

   public ActionRunnable15(MyBotsFragment myBots) {
      this.target = null;
      this.myBots = myBots;
      this.audioPage = null;
   }

   public ActionRunnable15(MediaPreviewAudioFragment audioPage) {
      this.target = null;
      this.myBots = null;
      this.audioPage = audioPage;
   }

   @Override
   public final void run() {
      if (myBots != null) {
         myBots.loadItems();
         return;
      }
      if (audioPage != null) {
         audioPage.updateProgressUi();
         audioPage.updateColors();
         return;
      }
      this.target.showEmptyView();
   }
}
