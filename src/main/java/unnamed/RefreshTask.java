/*
 * Runnable that refreshes a SingleChatDetailsFragment. Mode 0 only reloads the avatar, while any
 * other mode updates the header first and then reloads the avatar.
 */
package unnamed;

public final class RefreshTask implements Runnable {
   public final SingleChatDetailsFragment owner;
   public final int mode;

   public RefreshTask(SingleChatDetailsFragment owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            this.owner.loadAvatar();
            break;
         default:
            this.owner.updateHeader();
            this.owner.loadAvatar();
      }
   }
}
