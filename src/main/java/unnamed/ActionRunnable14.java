/*
 * Runnable that runs one of three actions on a chat fragment, picked by the action code given at
 * construction.
 */
package unnamed;

public final class ActionRunnable14 implements Runnable {
   public final int action;
   public final BaseChatFragment target;

   public ActionRunnable14(BaseChatFragment target, int action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void run() {
      // Code 0 picks a contact. Code 1 scrolls to the history loader's target entry once messages
      // load. Any other code collapses the toolbar.
      switch(this.action) {
      case 0:
         this.target.pickContact();
         return;
      case 1:
         BaseChatFragment fragment = this.target;
         fragment.scrollOnMessagesLoaded(true, fragment.historyLoader.entryToScrollToEntryId);
         return;
      default:
         this.target.collapseToolbar();
      }
   }
}
