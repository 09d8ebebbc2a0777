package unnamed

import com.dortatra.wcl.URI
import com.google.android.gms.maps.model.LatLng

/**
 * Hands the address resolved for a location received from a peer to its LocationMessageHandler.
 */
class AddressResolvedCallback(private val handler: LocationMessageHandler, private val peer: URI, private val location: LatLng) : AddressListener {

    override fun onAddressLoaded(address: String?, country: String?, locality: String?) {
        handler.onAddressResolved(peer, location, address)
    }
}
