/*
 * Callback pair for receiving path events and a disconnection notice.
 */
package unnamed;

public interface ConnectionCallbacks {
    void onEvent(SerializablePath event);

    void onDisconnected();
}
