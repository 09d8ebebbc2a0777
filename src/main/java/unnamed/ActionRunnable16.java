/*
 * Wraps one export call in a Runnable: run calls prepare on the owner's exporter, then passes
 * first and second to exportContact when mode is 0, or to exportRecord for any other mode.
 */
package unnamed;

public final class ActionRunnable16 implements Runnable {

   public final int mode;
   public final ExportRequest owner;
   public final ContactRecord first;
   public final ParcelableRecord second;

   public ActionRunnable16(ExportRequest owner, ContactRecord first, ParcelableRecord second, int mode) {
      this.mode = mode;
      switch (mode) {
         case 1:
            this.owner = owner;
            this.first = first;
            this.second = second;
            break;
         default:
            this.owner = owner;
            this.first = first;
            this.second = second;
            break;
      }
   }

   @Override
   public final void run() {
      // Only 0 selects exportContact; 1, negative values and every other mode fall through to
      // exportRecord, always after prepare.
      switch (mode) {
         case 0:
            this.owner.exporter.prepare();
            this.owner.exporter.exportContact(this.first, this.second);
            break;
         default:
            this.owner.exporter.prepare();
            this.owner.exporter.exportRecord(this.first, this.second);
            break;
      }
   }
}
