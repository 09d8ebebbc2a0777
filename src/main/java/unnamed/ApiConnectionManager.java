/*
 * Contract for managing an API connection: checking, opening and closing it, handling connected,
 * suspended and failed events, and passing task objects through enqueue or execute. Both of these
 * return a value of the same type as the task they were given.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ApiConnectionManager {

    public boolean isConnected();

    public void connect();

    public void disconnect();

    public <A extends ApiHandle.Client, T extends com.google.android.gms.common.api.internal.b<? extends PendingStatus, A>> T enqueue(T task);

    public void onConnected(Bundle connectionHint);

    public void onConnectionSuspended(int cause);

    public void onConnectionFailed(
            ConnectionResult result, ApiHandle<?> api, boolean blockingOperationInProgress);

    public <A extends ApiHandle.Client, R extends PendingStatus, T extends com.google.android.gms.common.api.internal.b<R, A>> T
    execute(T task);
}
