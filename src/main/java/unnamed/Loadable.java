package unnamed;

/**
 * Waits for the SIM slot that the user picks (ChatUtils2.provideSimSlot) and then acts with it.
 */
public interface Loadable {

    /**
     * @param slotId the slot picked, -1 when the slot does not matter
     */
    default void onSimSlotSelected(int slotId) {
    }
}
