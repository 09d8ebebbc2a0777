/*
 * Receives one SelectionType value through onSelected.
 */
package unnamed;

public interface PollingStateListener {
    public void onSelected(@SelectionType int type);
}
