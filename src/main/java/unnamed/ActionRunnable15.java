package unnamed;

import sg.caltevia.tpg4gvoice.store.ui.chatbots.ChatbotsStoreTabNavFragment;

/**
 * Posted on a configuration change while the chatbot store shows its empty view (the fragment
 * listens only then): redraws that view, whose retry button follows the master switch.
 */
public final class ActionRunnable15 implements Runnable {
   public final ChatbotsStoreTabNavFragment target;

   public ActionRunnable15(ChatbotsStoreTabNavFragment target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.target.showEmptyView();
   }
}
