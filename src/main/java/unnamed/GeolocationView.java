package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GeolocationAPI;

/**
 * View contract for clearing, showing markers, requesting location lists and listening for
 * location.
 */
public interface GeolocationView extends LocationCallbacks, ViewContract {
   void clear();

   void requestLocationList(@NonNull2 URI uri, int count, @NonNull2 GeolocationAPI.LocationListCallback callback);

   void setLocationListener(@NonNull2 LocationCallback listener);

   void showMarker(@NonNull2 LatLng position, @NonNull2 AddressListener listener);
}
