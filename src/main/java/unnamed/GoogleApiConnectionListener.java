/*
 * Listener for connection events: connected, a request finishing with a success flag,
 * disconnected, and status changes.
 */
package unnamed;

public interface GoogleApiConnectionListener extends ApiHandle.GoogleApiListener {

    void onConnected();

    void onConnectionFinished(com.google.android.gms.common.internal.f request, boolean success);

    void onDisconnected();

    void onStatusChanged(ConnectionStatus status);
}
