/*
 * Acts as the owner's connection manager before a connection exists. Calls passed to execute are
 * parked in the owner's session state, while enqueue refuses them with an exception. connect
 * installs a fresh ApiClient2 under the owner's lock, calls its disconnect, and wakes threads
 * waiting on the owner's condition. disconnect releases every registered listener and clears the
 * required scopes. The connection callbacks are ignored.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;

public final class ApiClientCallbacks2 implements ApiConnectionManager {
    public final GoogleApiClientImpl owner;

    public ApiClientCallbacks2(GoogleApiClientImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void connect() {
        this.owner.lock.lock();

        try {
            // The replacement client is built from the owner's shared fields and assigned while
            // the lock is held, so other lock holders never see a half-done swap.
            this.owner.client = new ApiClient2(this.owner, this.owner.options, this.owner.callbacks, this.owner.clientSettings, this.owner.clientBuilder, this.owner.lock, this.owner.apiHandles);
            this.owner.client.disconnect();
            // Waiters on the owner's condition are woken only after the new client is in place.
            this.owner.condition.signalAll();
        } finally {
            this.owner.lock.unlock();
        }

    }

    @Override
    public final void disconnect() {
        for (ApiHandle.GoogleApiListener listener : this.owner.apiListeners.values()) {
            listener.release();
        }

        // Required scopes are reset to an immutable empty set rather than cleared in place.
        this.owner.sessionState.requiredScopes = Collections.emptySet();
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result, ApiHandle<?> api, boolean optional) {
    }

    @Override
    public final <A extends ApiHandle.Client, T extends com.google.android.gms.common.api.internal.b<? extends PendingStatus, A>> T enqueue(T call) {
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public final <A extends ApiHandle.Client, R extends PendingStatus, T extends com.google.android.gms.common.api.internal.b<R, A>> T execute(T call) {
        // The call is not run; it is appended to pendingCalls and returned unchanged so the caller
        // keeps its handle.
        this.owner.sessionState.pendingCalls.add(call);
        return call;
    }

    @Override
    public final boolean isConnected() {
        return true;
    }
}
