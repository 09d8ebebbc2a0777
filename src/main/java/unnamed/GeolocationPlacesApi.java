package unnamed;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GeolocationAPI;

/**
 * Place and geolocation operations. Every argument is required non-null, except the type filter of
 * autocomplete.
 */
public interface GeolocationPlacesApi {

  void addPlace(@NotNullValue final Place place, @NotNullValue final GeolocationAPI.PlaceUpdateCallback callback);

  void clear();

  void autocomplete(@NotNullValue String query, @NullableValue TypeFilter typeFilter, @NotNullValue AutocompleteOptions options,
                    @NotNullValue SwitchableCallback callback);



  void updatePlace(@NotNullValue final Place place, @NotNullValue final GeolocationAPI.PlaceUpdateCallback callback);



  void nearbySearch(@NotNullValue LatLng location, @NotNullValue AddressListener callback);

  void removePlace(@NotNullValue LocationCallback2 callback);

  void reverseGeocode(@NotNullValue Location location, @NotNullValue PlaceListCallback callback);

  /**
   * The radius is passed on as given. The interface sets no unit or range for it.
   */
  void getLocations(@NotNullValue URI id, final int radius, @NotNullValue final GeolocationAPI.LocationListCallback callback);

  void getPlaceById(@NotNullValue String query, @NotNullValue PlaceListCallback callback);

  void getPlaces(@NotNullValue final GeolocationAPI.PlaceListCallback callback);

}
