/*
 * Callback-based interface for place and location operations: adding, updating and removing
 * places, autocomplete, nearby search, reverse geocoding and lookups. Every method returns void,
 * and results are delivered through the callback it takes. Autocomplete also takes a cancellation
 * token and an optional type filter.
 */
package unnamed;

import com.google.android.gms.tasks.CancellationToken;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GeolocationAPI;

public interface GeolocationPlacesApi {

  void addPlace(@androidx.annotation.NonNull final Place place, @androidx.annotation.NonNull final GeolocationAPI.PlaceUpdateCallback callback);

  void clear();

  /**
   * The type filter may be null; query, token and callback are marked non-null.
   */
  void autocomplete(@androidx.annotation.NonNull String query, @androidx.annotation.Nullable TypeFilter typeFilter, @androidx.annotation.NonNull CancellationToken options,
                    @androidx.annotation.NonNull SwitchableCallback callback);



  void updatePlace(@androidx.annotation.NonNull final Place place, @androidx.annotation.NonNull final GeolocationAPI.PlaceUpdateCallback callback);



  void nearbySearch(@androidx.annotation.NonNull LatLng location, @androidx.annotation.NonNull AddressListener callback);

  void removePlace(@androidx.annotation.NonNull CurrentLocationCallback callback);

  void reverseGeocode(@androidx.annotation.NonNull Location location, @androidx.annotation.NonNull PlaceListCallback callback);

  /**
   * Locations are requested for a URI within an int radius; the result goes to the location list
   * callback.
   */
  void getLocations(@androidx.annotation.NonNull URI id, final int radius, @androidx.annotation.NonNull final GeolocationAPI.LocationListCallback callback);

  void getPlaceById(@androidx.annotation.NonNull String query, @androidx.annotation.NonNull PlaceListCallback callback);

  void getPlaces(@androidx.annotation.NonNull final GeolocationAPI.PlaceListCallback callback);

}
