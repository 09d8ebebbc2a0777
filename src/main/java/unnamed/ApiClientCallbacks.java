/*
 * Request routing for one GoogleApiClientImpl: each request is recorded in the client's shared
 * PendingResultsManager, given that manager's callback, and then matched to the client registered
 * under its key. A DeadObjectException during dispatch becomes a retry message on the client's
 * handler, and the request is returned either way.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public final class ApiClientCallbacks implements ApiConnectionManager {
    public final GoogleApiClientImpl client;

    public ApiClientCallbacks(GoogleApiClientImpl googleApiClientImpl) {
        this.client = googleApiClientImpl;
    }

    @Override
    public final void connect() {
    }

    @Override
    public final boolean isConnected() {
        // Takes the shared state lock and releases it at once, then updates the client state with
        // null; the method reports true in every case.
        ClientState state = this.client.clientState;
        state.lock.lock();
        state.lock.unlock();
        this.client.updateState(null);
        return true;
    }

    @Override
    public final void disconnect() {
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int i) {
        // The client state is updated before the suspension cause is passed on, with false as the
        // second argument.
        this.client.updateState(null);
        this.client.connectionCallbacks.onConnectionSuspended(i, false);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult, ApiHandle<?> apiHandle, boolean z) {
    }

    @Override
    public final <A extends ApiHandle.ClientBase, T extends com.google.android.gms.common.api.internal.b<? extends PendingStatus, A>> T enqueue(T request) {
        try {
            PendingResultsManager pendingResultsManager = this.client.clientState.resultsManager;
            pendingResultsManager.pendingResults.add(request);
            PendingResultCallback resultCallback = pendingResultsManager.callbacks;
            request.g.set(resultCallback);
            ClientState state = this.client.clientState;
            ApiHandle.ClientId clientKey = request.o;
            ApiHandle.GoogleApiListener googleApiListener = state.clients.get(clientKey);
            Preconditions2.checkNotNull(googleApiListener, "Appropriate Api was not requested.");
            // Dispatch goes ahead when the client is connected or no failed connection is recorded
            // for the key o; otherwise m gets a Status with code 17. A ServiceClient is passed to
            // l as null.
            if (googleApiListener.isConnected() || !this.client.failedConnections.containsKey(request.o)) {
                if (googleApiListener instanceof ServiceClient) {
                    googleApiListener = null;
                }
                request.l(googleApiListener);
            } else {
                request.m(new Status(17));
            }
        } catch (DeadObjectException e) {
            GoogleApiClientImpl googleApiClientImpl = this.client;
            // Message code 1 carries a RetryRunnable; the request is still returned to the caller
            // below.
            googleApiClientImpl.handler.sendMessage(googleApiClientImpl.handler.obtainMessage(1, new RetryRunnable(this, this)));
        }
        return request;
    }

    @Override
    public final <A extends ApiHandle.ClientBase, R extends PendingStatus, T extends com.google.android.gms.common.api.internal.b<R, A>> T execute(T request) {
        return enqueue(request);
    }
}
