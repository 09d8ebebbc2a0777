/*
 * Listens for connection results on behalf of an ApiClient2 and reports them to the client's
 * status listener or to its retry logic, mostly while holding the client's lock. On failure it
 * either retries and reconnects or passes the result to handleConnectionFailure.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiConnectionHandler
        implements ConnectionListeners.ConnectedListener, ConnectionListeners.FailedListener {
    @Override
    public void onConnected(Bundle connectionHint) {
        // With reconnectEnabled, the listener is null-checked and notified while the client's lock
        // is held.
        if (client.config.reconnectEnabled) {
            client.lock.lock();
            try {
                if (client.statusListener != null) {
                    client.statusListener.onStatusChanged(
                            new ConnectionStatusUpdate(client));
                }
            } finally {
                client.lock.unlock();
            }
        } else {
            client.statusListener.onStatusChanged(
                    new ConnectionStatusUpdate(client));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        client.lock.lock();
        try {
            // Retries only when the client's shouldRetry flag is set and result.D() is false.
            // Otherwise the failure is handed on.
            boolean shouldRetry = ((client.shouldRetry && !result.D()));
            if (shouldRetry) {
                client.retryConnection();
                client.connect();
            } else {
                client.handleConnectionFailure(result);
            }
        } finally {
            client.lock.unlock();
        }
    }

    public final ApiClient2 client;

    public GoogleApiConnectionHandler(ApiClient2 client, ServiceTask task) {
        this.client = client;
    }
}
