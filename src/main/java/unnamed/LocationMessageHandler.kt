package unnamed

import com.dortatra.wcl.URI
import com.google.android.gms.maps.model.LatLng
import sg.caltevia.tpg4gvoice.location.LocationManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Handles the locations received from peers: their addresses are resolved in the background
 * (TaskRunnable3 kind 10) and kept per peer.
 */
class LocationMessageHandler {

    /** Resolves the address of a coordinate (reverse geocoding of the app's location manager). */
    val addressResolver: LocationManager2
        get() = LocationManager.getInstance() as LocationManager2

    /** The address last resolved for each peer's received location. */
    val resolvedAddresses: ConcurrentHashMap<URI, String> = ConcurrentHashMap()

    /** Keeps the address resolved for the location received from the peer; a null address drops the old one. */
    fun onAddressResolved(peer: URI, location: LatLng, address: String?) {
        UiLog.debug("LocationMessageHandler", "onAddressResolved", "peer=$peer, location=$location, resolved=${address != null}")
        if (address == null) {
            resolvedAddresses.remove(peer)
        } else {
            resolvedAddresses[peer] = address
        }
    }
}
