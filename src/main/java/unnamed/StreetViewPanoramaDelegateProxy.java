/*
 * Wraps an IBinder as a StreetViewPanoramaDelegate, passing the IStreetViewPanoramaDelegate
 * interface descriptor to its superclass.
 */
package unnamed;

import android.os.IBinder;

/**
 * Proxy for the IStreetViewPanoramaDelegate binder interface.
 */
public final class StreetViewPanoramaDelegateProxy extends RemoteServiceProxy2 implements StreetViewPanoramaDelegate {

    public StreetViewPanoramaDelegateProxy(IBinder instance) {
        super(instance, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }
}
