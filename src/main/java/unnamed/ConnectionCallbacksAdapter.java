/*
 * Adapts a ConnectionChecker to a Google Play services callback interface: it answers the
 * connected query from the checker and supplies no bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * Connection check listener adapter.
 */
public final class ConnectionCallbacksAdapter implements com.google.android.gms.common.internal.e.a {

    public final ConnectionChecker connectionChecker;

    public ConnectionCallbacksAdapter(ConnectionChecker connectionChecker) {
        this.connectionChecker = connectionChecker;
    }

    @Override
    public final Bundle t() {
        // No bundle to provide.
        return null;
    }

    /**
     * Asks the checker on every call, so the result is never cached.
     */
    @Override
    public final boolean c() {
        return connectionChecker.isConnected();
    }

}
