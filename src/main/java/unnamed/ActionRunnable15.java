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

   public ActionRunnable15(ChatbotsStoreTabNavFragment target) {
      this.target = target;
      this.myBots = null;
   }

   public ActionRunnable15(MyBotsFragment myBots) {
      this.target = null;
      this.myBots = myBots;
   }

   @Override
   public final void run() {
      if (myBots != null) {
         myBots.loadItems();
         return;
      }
      this.target.showEmptyView();
   }
}
