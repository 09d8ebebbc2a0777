/*
 * Relays an ApiClient's progress, result and connection-failure callbacks to the helper held in a
 * public field, which must be assigned before any callback arrives. Each callback checks the
 * helper first and then forwards to it; failures also carry the API handle and retry flag fixed at
 * construction.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

/**
 * Forwards connection callbacks to the attached helper; failures are passed on together
 * with the API handle and the retry flag.
 */
public final class ConnectionCallbackAdapter
        implements ApiClient.ConnectionCallbacks, ApiClient.OnConnectionFailedListener {

    public ConnectionFailedListener helper;
    public final ApiHandle<?> apiKey;
    public final boolean retryOnFailure;

    public ConnectionCallbackAdapter(ApiHandle<?> apiHandle, boolean retryOnFailure) {
        this.apiKey = apiHandle;
        this.retryOnFailure = retryOnFailure;
    }

    /**
     * Passes the helper to Preconditions2.checkNotNull together with a message saying it must be
     * attached before the client connects; every callback below calls this before touching the
     * helper.
     */
    public final void ensureHelperAttached() {
        Preconditions2.checkNotNull(helper, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
    }

    @Override
    public void onProgress(int code) {
        ensureHelperAttached();
        this.helper.onProgress(code);
    }

    @Override
    public void onResult(@Nullable Bundle bundle) {
        ensureHelperAttached();
        this.helper.onResult(bundle);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        ensureHelperAttached();
        this.helper.onConnectionFailed(connectionResult, this.apiKey, this.retryOnFailure);
    }
}
