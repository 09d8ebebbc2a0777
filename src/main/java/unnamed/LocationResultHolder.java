/*
 * Extends f from the location package and keeps the d listener handle passed to its constructor in
 * a final field.
 */
package unnamed;

public final class LocationResultHolder extends com.google.android.gms.location.f {

    public final com.google.android.gms.common.api.internal.d<LocationUpdateListener> listener;

    public LocationResultHolder(com.google.android.gms.common.api.internal.d<LocationUpdateListener> listener) {
        this.listener = listener;
    }

}
