package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Turns the location finder's states (CurrentLocationProvider: 0 searching, 1 lost or failed,
 * 2 disabled, 3 location found, 4 stopped, i.e. no permission to search) into the provider status
 * that the location screen shows (CurrentLocationCallback). A found location is reported once its address
 * is known.
 */
public class LocationsCallbackAdapter implements LocationResultCallback {

    private final CurrentLocationCallback callback;
    private final GeolocationPlacesApi repository;

    public LocationsCallbackAdapter(@NonNull CurrentLocationCallback callback, @NonNull GeolocationPlacesApi repository) {
        this.callback = callback;
        this.repository = repository;
    }

    @Override
    public void onLocation(int state, @Nullable Location location) {
        switch (state) {
            case 1:
                callback.onLocation(0, null);
                return;
            case 2:
                callback.onLocation(1, null);
                return;
            case 3:
                if (location != null) {
                    repository.nearbySearch(new LatLng(location.getLatitude(), location.getLongitude()),
                            new LocationAddressCallback(System.currentTimeMillis(), callback, 3, location));
                }
                return;
            case 4:
                callback.onLocation(4, null);
                return;
            default:
                // Searching: nothing to show yet.
        }
    }
}
