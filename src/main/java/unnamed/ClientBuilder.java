/*
 * Builder whose buildClient ignores its Object argument and returns a new ClearcutLoggerClient
 * built from the context, looper, client settings and both connection callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilder extends ApiHandle.Builder {
    @Override
    public final ApiHandle.GoogleApiListener buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        return new ClearcutLoggerClient(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
