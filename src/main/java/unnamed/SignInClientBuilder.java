package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Creates the sign-in client: the options are cast to DefaultSettingsKey, then a SignInClient is
 * built from the context, looper, settings and both callbacks.
 */
public final class SignInClientBuilder extends ApiHandle.Builder {
    @Override
    public final ApiHandle.GoogleApiListener buildClient(Context ctx, Looper looper, ClientSettings settings, Object opts, ApiClient.ConnectionCallbacks cb1, ApiClient.OnConnectionFailedListener cb2) {
        DefaultSettingsKey options  = (DefaultSettingsKey) opts;
        return new SignInClient(ctx, looper, settings, cb1, cb2);
    }
}
