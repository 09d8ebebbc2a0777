package unnamed;

import com.google.android.gms.tasks.CancellationToken;
import android.location.Location;

import com.google.android.libraries.places.api.model.TypeFilter;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.GeolocationAPI;

/**
 * Every result arrives through a callback, never as a return value. All arguments are non-null
 * except the search type filter, which may be null. A search also needs a places session token.
 * Create and update both take a fully populated Place and report through PlaceUpdateCallback.
 */
public interface PlaceService {

    /**
     * Gets the list of places.
     *
     * @param callback The callback to be notified when the result is available.
     */
    void getPlaces(@androidx.annotation.NonNull GeolocationAPI.PlaceListCallback callback);

    /**
     * Gets the details of a place.
     *
     * @param placeId  Place id to get details for.
     * @param callback The callback to be notified when the result is available.
     */
    void getPlaceDetails(@androidx.annotation.NonNull String placeId,
                         @androidx.annotation.NonNull PlaceListCallback callback);

    /**
     * Search places.
     *
     * @param searchQuery The search expression.
     * @param sessionToken Places session token
     * @param callback The callback to be notified when the result is available.
     */
    void searchPlaces(@androidx.annotation.NonNull String searchQuery,
                      @androidx.annotation.Nullable TypeFilter filter,
                      @androidx.annotation.NonNull CancellationToken sessionToken,
                      @androidx.annotation.NonNull SwitchableCallback callback);

    /**
     * Find nearby places.
     *
     * @param location The location to search around.
     * @param callback The callback to be notified when the result is available.
     */
    void findNearbyPlaces(@androidx.annotation.NonNull Location location, @androidx.annotation.NonNull PlaceListCallback callback);

    /**
     * Creates a place given the populated place object.
     *
     * @param place The place to be created.
     * @param callback The callback to be notified when the result is available.
     */
    void createPlace(@androidx.annotation.NonNull Place place, @androidx.annotation.NonNull GeolocationAPI.PlaceUpdateCallback callback);

    /**
     * Updates a place given the populated place object.
     *
     * @param place The place to be updated.
     * @param callback The callback to be notified when the result is available.
     */
    void updatePlace(@androidx.annotation.NonNull Place place, @androidx.annotation.NonNull GeolocationAPI.PlaceUpdateCallback callback);
}
