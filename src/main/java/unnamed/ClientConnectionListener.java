/*
 * Passes connection callbacks into a shared client object, updating its connection result, hint
 * bundle and resume state while holding the client's lock. After a failure or a success it calls
 * GoogleApiClientImpl.notifyListeners with the client.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

public final class ClientConnectionListener implements ConnectionListener {
    public final GoogleApiClientImpl client;

    public ClientConnectionListener(GoogleApiClientImpl client, ClientCallbackAccess access) {
        this.client = client;
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {
        this.client.lock.lock();
        try {
            this.client.connectionResult = result;
            GoogleApiClientImpl.notifyListeners(this.client);
        } finally {
            this.client.lock.unlock();
        }

    }

    @Override
    public final void onConnected(@Nullable Bundle connectionHint) {
        this.client.lock.lock();
        try {
            // The first hint bundle is adopted as is, later non-null hints are merged into it with
            // putAll, and a null hint leaves it untouched; the result is then set to
            // ConnectionResult.e.
            if (this.client.bundle == null) {
                this.client.bundle = connectionHint;
            } else if (connectionHint != null) {
                this.client.bundle.putAll(connectionHint);
            }

            this.client.connectionResult = ConnectionResult.e;
            GoogleApiClientImpl.notifyListeners(this.client);
        } finally {
            this.client.lock.unlock();
        }

    }

    @Override
    public final void onConnectionSuspended(int cause, boolean flag) {
        this.client.lock.lock();
        try {
            // If the client is not already resuming, the last result exists and its I() returns
            // true, resumeHelper gets the suspension and resuming is set. Otherwise, including a
            // second suspension while resuming, the client's own listener gets it and both stored
            // results are cleared.
            if (this.client.resuming || this.client.lastConnectionResult == null || !this.client.lastConnectionResult.I()) {
                this.client.resuming = false;
                this.client.connectionListener.onConnectionSuspended(cause, flag);
                this.client.lastConnectionResult = null;
                this.client.connectionResult = null;
                return;
            }

            this.client.resuming = true;
            this.client.resumeHelper.dispatchSuspended(cause);
        } finally {
            this.client.lock.unlock();
        }

    }
}
