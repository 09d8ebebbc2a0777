/*
 * Passes a resolved address for an already known location on to a CurrentLocationCallback, tagged
 * with the original request id, and logs how long the lookup took.
 */
package unnamed

import android.location.Location

class LocationAddressCallback(
    val locationStartTime: Long,
    val callback: CurrentLocationCallback,
    val requestId: Int,
    val location: Location,
) : AddressListener {
    override fun onAddressLoaded(address: String?, firstName: String?, lastName: String?) {
        UiLog.debug(
            "LocationRepository",
            "getLocationUpdatesCallback.onLocationUpdated.ILocationAddressLoadedCallback",
            "Found address for current location. Took ${System.currentTimeMillis() - locationStartTime}ms",
        )
        // A null address becomes an empty string, so the callback always gets a non-null address.
        callback.onLocation(requestId, CurrentLocation(location, address ?: ""))
    }
}
