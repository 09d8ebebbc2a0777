/*
 * Saved places (listing, creating, updating) go to the engine's geolocation API. Details, nearby
 * places and search predictions go to Google Places through the client on the shared location
 * manager singleton. Each lookup first reads a cache kept on the manager and answers at once on a
 * hit. With no client it answers an empty list. Otherwise it sends the request and caches a
 * successful result before calling back. Nothing is cached on failure.
 */
package unnamed;

import android.location.Location;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.GeolocationAPI;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceTypes;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.SearchNearbyRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.location.LocationManager;

/**
 * The places of the location screen: the user's saved places come from the engine, place details,
 * nearby places and search predictions from the Places SDK client of the location manager, whose
 * caches keep the answers. Without a Places client (no API key) those report no results.
 */
public class PlacesSource implements PlaceService {

    /**
     * Both the details and the nearby request ask for these four fields, so places in either cache
     * carry the same data.
     */
    private static final List<Place.Field> PLACE_FIELDS = Arrays.asList(Place.Field.ID,
            Place.Field.DISPLAY_NAME, Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION);

    /** Radius, in metres, of the nearby places search. */
    private static final double NEARBY_RADIUS = 100.0;

    private static final int NEARBY_MAX_RESULTS = 10;

    /**
     * Entry capacity of the place and nearby LruCaches created here; past it the least recently
     * used entry is dropped.
     */
    private static final int CACHE_SIZE = 100;

    @NonNull
    private static LocationManager2 locationManager() {
        // The singleton is cast, so it must be a LocationManager2 or this throws
        // ClassCastException; the caches and client live on it, so they outlive any PlacesSource
        // instance.
        return (LocationManager2) LocationManager.getInstance();
    }

    @Override
    public void getPlaces(@NonNull GeolocationAPI.PlaceListCallback callback) {
        COMLibApp.comLibInstance().apis().geolocation().listPlaces(callback);
    }

    /**
     * A cache hit answers synchronously, before this method returns; a miss answers later from the
     * Places task's listener.
     */
    @Override
    public void getPlaceDetails(@NonNull String placeId, @NonNull PlaceListCallback callback) {
        LocationManager2 manager = locationManager();
        if (manager.placeCache == null) {
            manager.placeCache = new LruCache<>(CACHE_SIZE);
        }
        Place cached = manager.placeCache.get(placeId);
        if (cached != null) {
            callback.onPlacesLoaded(Collections.singletonList(cached));
            return;
        }
        PlacesClient client = manager.placesClient;
        // No client yields an empty list and caches nothing, so the same id is fetched once a
        // client exists.
        if (client == null) {
            callback.onPlacesLoaded(Collections.emptyList());
            return;
        }
        client.fetchPlace(FetchPlaceRequest.newInstance(placeId, PLACE_FIELDS))
                .addOnSuccessListener(response -> {
                    Place place = response.getPlace();
                    // Cached under the requested id, so a repeat call with the same id is a hit.
                    manager.placeCache.put(placeId, place);
                    callback.onPlacesLoaded(Collections.singletonList(place));
                })
                .addOnFailureListener(new CallbackRouter(callback)::onFailure);
    }

    @Override
    public void searchPlaces(@NonNull String searchQuery, @Nullable TypeFilter filter,
                             @NonNull CancellationToken sessionToken, @NonNull SwitchableCallback callback) {
        LocationManager2 manager = locationManager();
        // Filter and query form one key, so the same query under different filters is cached
        // apart; a null filter with the query "par" gives the key "null:par".
        String cacheKey = filter + ":" + searchQuery;
        List<Prediction> cached = manager.getLocalityCache().get(cacheKey);
        if (cached != null) {
            callback.onSearchResults(cached);
            return;
        }
        PlacesClient client = manager.placesClient;
        if (client == null) {
            callback.onSearchResults(Collections.emptyList());
            return;
        }
        FindAutocompletePredictionsRequest.Builder request = FindAutocompletePredictionsRequest.builder()
                .setQuery(searchQuery)
                .setSessionToken(manager.sessionToken)
                .setCancellationToken(sessionToken);
        // Only CITIES restricts the place types; any other filter, null included, sends an
        // unrestricted request but still has its own cache key.
        if (filter == TypeFilter.CITIES) {
            request.setTypesFilter(Collections.singletonList(PlaceTypes.CITIES));
        }
        client.findAutocompletePredictions(request.build())
                .addOnSuccessListener(response -> {
                    List<Prediction> predictions = new ArrayList<>();
                    for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                        predictions.add(new Prediction(prediction.getPlaceId(), prediction.getFullText(null).toString()));
                    }
                    // An empty prediction list is cached too, so a query with no matches is not
                    // sent again while its entry lasts.
                    manager.getLocalityCache().put(cacheKey, predictions);
                    callback.onSearchResults(predictions);
                })
                .addOnFailureListener(e -> {
                    UiLog.warn("PlacesSource", "searchPlaces", "Search failed: " + e);
                    // To the caller a failure looks like a search with no matches, and it is not
                    // cached, so the next call retries.
                    callback.onSearchResults(Collections.emptyList());
                });
    }

    @Override
    public void findNearbyPlaces(@NonNull Location location, @NonNull PlaceListCallback callback) {
        LocationManager2 manager = locationManager();
        if (manager.locationPlaceCache == null) {
            manager.locationPlaceCache = new LruCache<>(CACHE_SIZE);
        }
        List<Place> cached = manager.locationPlaceCache.get(location);
        if (cached != null) {
            callback.onPlacesLoaded(cached);
            return;
        }
        PlacesClient client = manager.placesClient;
        if (client == null) {
            callback.onPlacesLoaded(Collections.emptyList());
            return;
        }
        // Only latitude and longitude are used; the search circle around them has a radius of
        // NEARBY_RADIUS metres.
        LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
        SearchNearbyRequest request = SearchNearbyRequest.builder(CircularBounds.newInstance(center, NEARBY_RADIUS), PLACE_FIELDS)
                .setMaxResultCount(NEARBY_MAX_RESULTS)
                .build();
        client.searchNearby(request)
                .addOnSuccessListener(response -> {
                    List<Place> places = response.getPlaces();
                    manager.locationPlaceCache.put(location, places);
                    callback.onPlacesLoaded(places);
                })
                .addOnFailureListener(new CallbackRouter(callback)::onFailure);
    }

    @Override
    public void createPlace(@NonNull com.dortatra.wcl.Place place, @NonNull GeolocationAPI.PlaceUpdateCallback callback) {
        // The engine stores a place it does not know yet as a new one.
        COMLibApp.comLibInstance().apis().geolocation().updatePlace(callback, place);
    }

    @Override
    public void updatePlace(@NonNull com.dortatra.wcl.Place place, @NonNull GeolocationAPI.PlaceUpdateCallback callback) {
        COMLibApp.comLibInstance().apis().geolocation().updatePlace(callback, place);
    }
}
