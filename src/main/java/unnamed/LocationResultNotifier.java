/*
 * Holds one LocationResult and hands it to a listener through a; b does nothing.
 */
package unnamed;

import com.google.android.gms.location.LocationResult;

public final class LocationResultNotifier implements com.google.android.gms.common.api.internal.d.b {

    public final LocationResult locationResult;

    public LocationResultNotifier(LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    /**
     * The listener must be a LocationResultListener, or the cast throws ClassCastException.
     */
    @Override
    public final void a(Object listener) {
        ((LocationResultListener) listener).onLocationResult(locationResult);
    }

    @Override
    public final void b() {
    }
}
