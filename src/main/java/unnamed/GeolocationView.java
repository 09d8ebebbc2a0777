/*
 * Contract for a geolocation view that can be cleared, asked for a count of locations for a URI
 * through a callback, given a location listener, and told to show a marker reporting to an
 * AddressListener.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GeolocationAPI;

public interface GeolocationView extends LocationCallbacks, ViewContract {
   void clear();

   void requestLocationList(@androidx.annotation.NonNull URI uri, int count, @androidx.annotation.NonNull GeolocationAPI.LocationListCallback callback);

   void setLocationListener(@androidx.annotation.NonNull LocationResultCallback listener);

   void showMarker(@androidx.annotation.NonNull LatLng position, @androidx.annotation.NonNull AddressListener listener);
}
