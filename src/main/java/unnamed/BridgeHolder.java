/*
 * Wraps a Bridge in a BridgeBase subtype through a final field.
 */
package unnamed;

public final class BridgeHolder extends BridgeBase {
    public final Bridge bridge;

    public BridgeHolder(Bridge bridge) {
        this.bridge = bridge;
    }
}
