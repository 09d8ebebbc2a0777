// Stand-in for the messaging engine library "wcl" that is not here: shadow of GeolocationAPI's native methods (the user's places and the locations shared).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GeolocationAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The engine keeps the user's places; the last locations are the location shares of the history
 * of the type asked for (any, for LOC_UNKNOWN), the newest first.
 */
@Implements(GeolocationAPI.class)
public class ShadowGeolocationAPI {

    private static void lastLocations(GeolocationAPI.LocationListCallback callback, List<Engine.Entry> entries,
                                      Location.LocationType locationType, int maxResults) {
        List<Location> list = new ArrayList<>();
        Collections.reverse(entries);
        for (Engine.Entry e : entries) {
            Location location = (Location) e.data;
            if ((maxResults <= 0 || list.size() < maxResults) && (locationType == null
                    || locationType == Location.LocationType.LOC_UNKNOWN || location.getLocationType() == locationType)) {
                list.add(location);
            }
        }
        Engine.get().post(() -> callback.onLocationList(list));
    }

    @Implementation
    protected void listLastLocations(GeolocationAPI.LocationListCallback callback, List<URI> uris, Location.LocationType locationType, int maxResults) {
        lastLocations(callback, Engine.get().entries(e -> e.id.getEntryType() == Engine.TYPE_LOCATION && !e.gc && uris.contains(e.uri)),
                locationType, maxResults);
    }

    @Implementation
    protected void listLastLocationsGroupChat(GeolocationAPI.LocationListCallback callback, URI conversationUri,
                                              Location.LocationType locationType, int maxResults) {
        lastLocations(callback, Engine.get().entries(e -> e.id.getEntryType() == Engine.TYPE_LOCATION && e.uri.equals(conversationUri)),
                locationType, maxResults);
    }

    @Implementation
    protected void listPlaces(GeolocationAPI.PlaceListCallback callback) {
        Engine engine = Engine.get();
        List<Place> places;
        synchronized (engine) {
            places = new ArrayList<>(engine.places.values());
        }
        engine.post(() -> callback.onPlaceList(places));
    }

    @Implementation
    protected void removePlace(GeolocationAPI.PlaceUpdateCallback callback, Place place) {
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.places.remove(place.getId());
        }
        engine.post(() -> callback.onPlaceUpdate(place));
    }

    /** A new place (id 0) gets an id. */
    @Implementation
    protected void updatePlace(GeolocationAPI.PlaceUpdateCallback callback, Place place) {
        Engine engine = Engine.get();
        synchronized (engine) {
            if (place.getId() == 0) {
                place.setId(engine.nextId());
            }
            engine.places.put(place.getId(), place);
        }
        engine.post(() -> callback.onPlaceUpdate(place));
    }
}
