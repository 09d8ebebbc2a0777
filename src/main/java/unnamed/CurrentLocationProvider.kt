/*
 * Bridges a LocationFinder search and the geolocation API to one LocationResultCallback.
 * setLocationListener must be called first: it stores the callback, registers with
 * GPSStatusChangedReceiver and starts the search. Each finder event is then passed on as an
 * integer code, with a location only on a position change. clear undoes all three steps, and any
 * later events are dropped because the callback is null.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GeolocationAPI
import sg.caltevia.tpg4gvoice.location.LocationManager
import sg.caltevia.tpg4gvoice.location.gps.GPSStatusChangedReceiver

class CurrentLocationProvider(
    private val locationFinder: LocationFinder,
) : GeolocationView {

    private var callback: LocationResultCallback? = null

    /**
     * Asks for the chat's own-location history at uri; results go to the given callback, not the
     * stored one.
     */
    override fun requestLocationList(uri: URI, interval: Int, callback: GeolocationAPI.LocationListCallback) {
        COMLibApp.comLibInstance().apis().geolocation().listLastLocationsGroupChat(
            callback,
            uri,
            Location.LocationType.LOC_OWN_LOCATION,
            interval
        )
    }

    override fun setLocationListener(callback: LocationResultCallback) {
        this.callback = callback
        GPSStatusChangedReceiver.listener = this
        locationFinder.startLocationSearch(this)
    }

    override fun onLocationEnabled() {
        locationFinder.startLocationSearch(this)
    }

    override fun clear() {
        callback = null
        GPSStatusChangedReceiver.listener = null
        locationFinder.clear()
        UiLog.debug("LocationsDataSource", "clear", "Current Location callbacks removed")
    }

    override fun onStopped() {
        // onTimeout and onError report the same code, so the receiver can't tell them apart.
        callback?.onLocation(4, null)
    }

    override fun onTimeout() {
        callback?.onLocation(1, null)
    }

    override fun onLocationChanged(location: android.location.Location) {
        callback?.onLocation(3, location)
    }

    override fun onError() {
        callback?.onLocation(1, null)
        // A failure also stops the search; onLocationEnabled starts it again.
        locationFinder.stopLocationSearch()
    }

    override fun onLocationDisabled() {
        callback?.onLocation(2, null)
    }

    override fun onStarted() {
        callback?.onLocation(0, null)
    }

    override fun showMarker(latLng: LatLng, stringCallback: AddressListener) {
        // A cached address is delivered at once with empty second and third fields; otherwise
        // stringCallback is passed on to loadAddress.
        val address = (LocationManager.getInstance() as LocationManager2).getAddress(latLng.latitude, latLng.longitude)

        if (address != null) {
            stringCallback.onAddressLoaded(address.address, "", "")
        } else {
            (LocationManager.getInstance() as LocationManager2).loadAddress(latLng.latitude, latLng.longitude, stringCallback)
        }
    }
}
