/*
 * Runnable that calls refreshUi on its AudioRecorderFragment when run. Both branches of the kind
 * switch make the same call, so kind does not change what happens.
 */
package unnamed;

public final class RefreshRecorderUiRunnable implements Runnable {
   public final int kind;
   public final AudioRecorderFragment target;

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            this.target.refreshUi();
            break;
         default:
            this.target.refreshUi();
      }
   }

   public RefreshRecorderUiRunnable(AudioRecorderFragment target, int kind) {
      this.kind = kind;
      this.target = target;
   }
}
