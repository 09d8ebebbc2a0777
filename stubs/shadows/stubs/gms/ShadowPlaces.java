// Stand-in for Google's Places servers, which the served Places SDK's client asks and which can't be had here: the client answers the calls the app makes from a list of places a test gives it.
package stubs.gms;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.CircularBounds;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceTypes;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.PlacesStatusCodes;
import com.google.android.libraries.places.api.net.SearchNearbyRequest;
import com.google.android.libraries.places.api.net.SearchNearbyResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Places with a client whose search (autocomplete), place details and nearby search run over the
 * places a test gives (see {@link #places}), as the servers would over theirs.
 */
@Implements(Places.class)
public class ShadowPlaces {

    /** The places the servers know. */
    public static final List<Place> places = new ArrayList<>();

    private static boolean initialized;

    @Resetter
    public static void reset() {
        places.clear();
        initialized = false;
    }

    @Implementation
    protected static void initializeWithNewPlacesApiEnabled(Context context, String apiKey) {
        initialized = true;
    }

    @Implementation
    protected static boolean isInitialized() {
        return initialized;
    }

    @Implementation
    protected static PlacesClient createClient(Context context) {
        // Each call answers at once with a task that is already complete, built from the list in
        // places; the real client asks the servers and completes its tasks later, and any method
        // besides these three and Object's throws UnsupportedOperationException here.
        return (PlacesClient) Proxy.newProxyInstance(PlacesClient.class.getClassLoader(),
                new Class<?>[] {PlacesClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "PlacesClient stand-in";
                        case "findAutocompletePredictions":
                            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(
                                    predictions((FindAutocompletePredictionsRequest) args[0])));
                        case "fetchPlace":
                            // The fields the request names are ignored, so the whole stored place
                            // comes back, unlike the real fetchPlace, which fills only the asked
                            // fields.
                            String id = ((FetchPlaceRequest) args[0]).getPlaceId();
                            for (Place place : places) {
                                if (place.getId().equals(id)) {
                                    return Tasks.forResult(FetchPlaceResponse.newInstance(place));
                                }
                            }
                            return Tasks.forException(new ApiException(new Status(PlacesStatusCodes.NOT_FOUND)));
                        case "searchNearby":
                            return Tasks.forResult(SearchNearbyResponse.newInstance(
                                    nearby((SearchNearbyRequest) args[0])));
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    /** The places whose name or address holds the query, of the asked types ("(cities)": localities). */
    private static List<AutocompletePrediction> predictions(FindAutocompletePredictionsRequest request) {
        String query = request.getQuery().toLowerCase(Locale.ROOT);
        List<String> types = new ArrayList<>(request.getTypesFilter());
        if (types.remove(PlaceTypes.CITIES)) {
            Collections.addAll(types, PlaceTypes.LOCALITY, PlaceTypes.ADMINISTRATIVE_AREA_LEVEL_3);
        }
        List<AutocompletePrediction> found = new ArrayList<>();
        for (Place place : places) {
            String text = place.getDisplayName() + ", " + place.getFormattedAddress();
            boolean typed = types.isEmpty() || (place.getPlaceTypes() != null
                    && !Collections.disjoint(types, place.getPlaceTypes()));
            if (typed && text.toLowerCase(Locale.ROOT).contains(query)) {
                found.add(AutocompletePrediction.builder(place.getId())
                        .setPrimaryText(place.getDisplayName()).setFullText(text).build());
            }
        }
        return found;
    }

    /** The places within the asked circle, up to the asked count. */
    private static List<Place> nearby(SearchNearbyRequest request) {
        CircularBounds circle = (CircularBounds) request.getLocationRestriction();
        List<Place> found = new ArrayList<>();
        // Places come back in list order, unlike the real search, which ranks them by popularity
        // unless asked to rank by distance.
        for (Place place : places) {
            float[] distance = new float[1];
            android.location.Location.distanceBetween(circle.getCenter().latitude, circle.getCenter().longitude,
                    place.getLocation().latitude, place.getLocation().longitude, distance);
            if (distance[0] <= circle.getRadius() && (request.getMaxResultCount() == null
                    || found.size() < request.getMaxResultCount())) {
                found.add(place);
            }
        }
        return found;
    }
}
