/*
 * Handles the result of binding one API's service for an API client. It records a failed binding
 * and finishes connecting once the client reports the connection complete. It does this on the
 * client's handler thread and while holding the client's lock.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

import java.lang.ref.WeakReference;

/**
 * Reports the result of a service binding back to its API client.
 */
public final class ServiceBindingCallback implements com.google.android.gms.common.internal.b.c {
    /**
     * Held weakly so a pending callback does not keep a discarded client alive.
     */
    public final WeakReference<ApiClient2> clientRef;
    public final ApiHandle<?> api;
    public final boolean autoManage;

    public ServiceBindingCallback(ApiClient2 client, ApiHandle<?> api,
                                    boolean autoManage) {
        clientRef = new WeakReference<>(client);
        this.api = api;
        this.autoManage = autoManage;
    }

    @Override
    public final void a(@NonNull ConnectionResult connectionResult) {
        ApiClient2 client = clientRef.get();
        if (client == null) {
            // The API client has been freed, no need to continue.
            return;
        }

        // Throws unless called on the looper used by the client's handler.
        Preconditions2.checkState(Looper.myLooper() == client.state.apiClient.looper,
                "onReportServiceBinding must be called on the GoogleApiClient handler" + " thread");

        client.lock.lock();
        try {
            // Ignore reports that arrive outside the expected step
            if (!client.isExpectedStep(0)) {
                return;
            }
            if (!connectionResult.isSuccess()) {
                client.onConnectionFailure(connectionResult, api, autoManage);
            }
            // Checked even after a failure, so a failed binding can still end the connection
            // attempt.
            if (client.isConnectionComplete()) {
                client.finishConnecting();
            }
        } finally {
            client.lock.unlock();
        }
    }
}
