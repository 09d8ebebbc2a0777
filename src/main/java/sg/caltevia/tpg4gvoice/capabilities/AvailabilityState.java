/*
 * Three availability states, each flagging whether it counts as available; BREAKOUT counts as
 * available, like AVAILABLE.
 */
package sg.caltevia.tpg4gvoice.capabilities;

public enum AvailabilityState {
   AVAILABLE(true),
   UNAVAILABLE(false),
   BREAKOUT(true);

   public boolean available;

   private AvailabilityState(boolean available) {
      this.available = available;
   }
}
