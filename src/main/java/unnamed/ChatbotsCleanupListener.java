/*
 * Interface of two no-argument void callbacks, for connection and disconnection.
 */
package unnamed;

public interface ChatbotsCleanupListener {
    void onConnected();

    void onDisconnected();
}
