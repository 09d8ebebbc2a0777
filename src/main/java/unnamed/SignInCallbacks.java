/*
 * Connection callbacks for a sign-in client. On connect it asks signInClient to sign in with
 * itself as the callback, and on suspension it disconnects that client. Connection failures are
 * forwarded to callbacks. Sign-in completion arrives on a binder thread and is reposted to
 * handler. The constructor does not set signInClient or callbacks, so they must be assigned before
 * the matching callbacks fire.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.BinderThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class SignInCallbacks extends DefaultHolder implements ApiClient.ConnectionCallbacks, ApiClient.OnConnectionFailedListener {
    public final Context context;
    public final Handler handler;
    public ClientSettings clientSettings;
    public ConnectionFailureHandler callbacks;
    public GoogleApiConnectionListener signInClient;
    public Set<Scope> scopes;
    public final ApiKey.Factory<? extends GoogleApiConnectionListener, DefaultSettingsKey> factory;
    /**
     * Class-wide default taken from SignInApi.clientBuilder when the class loads; each instance
     * keeps its own factory from the constructor.
     */
    public static ApiKey.Factory<? extends GoogleApiConnectionListener, DefaultSettingsKey> defaultFactory;

    static {
        defaultFactory = SignInApi.clientBuilder;
    }

    @WorkerThread
    public SignInCallbacks(Context context, Handler handler, @NonNull ClientSettings clientSettings, ApiKey.Factory<? extends GoogleApiConnectionListener, DefaultSettingsKey> factory) {
        this.context = context;
        this.handler = handler;
        // The check runs before requiredScopes is read, so a null argument fails with this
        // message.
        Preconditions2.checkNotNull(clientSettings, "ClientSettings must not be null");
        this.clientSettings = clientSettings;
        // scopes refers to the settings' own set rather than a copy.
        this.scopes = clientSettings.requiredScopes;
        this.factory = factory;
    }


    @Override
    @BinderThread
    public final void onSignInComplete(SignInResponse response) {
        // Posting moves handling of the response from the binder thread to the handler's thread.
        handler.post(new SignInResponseRunnable(this, response));
    }

    @WorkerThread
    @Override
    public final void onConnected(@Nullable Bundle bundle) {
        this.signInClient.signIn(this);
    }

    @WorkerThread
    @Override
    public final void onConnectionSuspended(int i) {
        this.signInClient.disconnect();
    }

    @WorkerThread
    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        ((com.google.android.gms.common.api.internal.c.b) this.callbacks).b(connectionResult);
    }
}
