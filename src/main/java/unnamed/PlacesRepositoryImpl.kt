/*
 * Implements GeolocationPlacesApi by handing each call to one of two sources: place creation,
 * lookup, listing, search, update and nearby-place finding go to the PlaceService, while clearing,
 * marker display, location listening and location lists go to the GeolocationView. Results come
 * back only through the callbacks passed in, and the class keeps no state beyond the two sources.
 */
package unnamed

import com.google.android.gms.tasks.CancellationToken
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.TypeFilter
import com.dortatra.wcl.Place
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GeolocationAPI

class PlacesRepositoryImpl(
    private val locationsDataSource: GeolocationView,
    private val placesDataSource: PlaceService
) : GeolocationPlacesApi {
    override fun addPlace(place: Place, callback: GeolocationAPI.PlaceUpdateCallback) {
        placesDataSource.createPlace(place, callback)
    }

    override fun getPlaceById(id: String, callback: PlaceListCallback) {
        placesDataSource.getPlaceDetails(id, callback)
    }

    override fun getPlaces(callback: GeolocationAPI.PlaceListCallback) {
        placesDataSource.getPlaces(callback)
    }

    override fun clear() {
        locationsDataSource.clear()
    }

    override fun autocomplete(term: String,
                              typeFilter: TypeFilter?,
                              cancellationToken: CancellationToken,
                              callback: SwitchableCallback) {
        placesDataSource.searchPlaces(term, typeFilter, cancellationToken, callback)
    }

    override fun updatePlace(place: Place, callback: GeolocationAPI.PlaceUpdateCallback) {
        placesDataSource.updatePlace(place, callback)
    }

    override fun nearbySearch(latLng: LatLng, callback: AddressListener) {
        // nearbySearch runs no place query here; it asks the view to show a marker at latLng and
        // hands it the callback.
        locationsDataSource.showMarker(latLng, callback)
    }

    override fun removePlace(callback: CurrentLocationCallback) {
        // Registers an adapter built from the callback and this repository as the view's location
        // listener.
        locationsDataSource.setLocationListener(LocationsCallbackAdapter(callback, this))
    }

    override fun reverseGeocode(location: Location, callback: PlaceListCallback) {
        placesDataSource.findNearbyPlaces(location, callback)
    }

    override fun getLocations(uri: URI, limit: Int, callback: GeolocationAPI.LocationListCallback) {
        locationsDataSource.requestLocationList(uri, limit, callback)
    }
}
