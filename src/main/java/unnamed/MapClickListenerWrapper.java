package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds the click listener and passes it the map clicks the base class dispatches.
 */
public final class MapClickListenerWrapper extends OnMapLongClickStub {
    public final GoogleMapWrapper.OnMapClickListener callback;

    public MapClickListenerWrapper(GoogleMapWrapper.OnMapClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onMapClick(LatLng point) {
        callback.onMapClick(point);
    }
}
