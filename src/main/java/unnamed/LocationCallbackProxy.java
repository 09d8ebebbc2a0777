/*
 * Binder proxy for the remote location callback interface, passing its descriptor string to
 * RemoteServiceProxy.
 */
package unnamed;

import android.os.IBinder;

public final class LocationCallbackProxy extends RemoteServiceProxy implements ILocationCallback {
    public LocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }

}
