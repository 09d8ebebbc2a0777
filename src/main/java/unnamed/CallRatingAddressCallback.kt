/*
 * Two AddressListener implementations handle a reverse-geocoded address for a LatLng. The first
 * writes a formatted address onto every network rating stored at that location, then releases a
 * latch the caller can wait on. The second builds a LocationShare entry for a received location
 * and saves it in the view model's saved state. It then posts a rebuilt marker list and a newly
 * created selected marker.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import java.util.concurrent.CountDownLatch
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.db.WmcDatabase

class CallRatingAddressCallback(
    private val manager: ProfileDelegate,
    private val location: LatLng,
    private val latch: CountDownLatch
) : AddressListener {
    override fun onAddressLoaded(country: String?, locality: String?, name: String?) {
        // All three parts null means nothing was resolved, so the ratings are left as they are,
        // but the latch is still released below.
        if (country == null && locality == null && name == null) {
            UiLog.i(
                "CallRatingManagerImpl", "loadAllIncludingAddresses.enqueueDbOperation.onAddressLoaded",
                "No address to update. $location"
            )
        } else {
            val dao = WmcDatabase.getInstance().networkRatingDao()
            val ratings = dao.getByLocation(location.latitude, location.longitude)
            // Only the name and the locality go into the address; the country is not used here.
            val address = ImageCache2.formatAddress(name, locality)
            UiLog.i(
                "CallRatingManagerImpl", "loadAllIncludingAddresses.enqueueDbOperation.onAddressLoaded",
                "Settings address: $address for: $location"
            )
            // Each rating at exactly these coordinates gets the same address, written back one
            // update per row.
            for (rating in ratings) {
                rating.address = address
                dao.update(rating)
            }
        }
        // This runs on both branches, so a waiting caller is released whether or not an address
        // was found.
        latch.countDown()
    }
}

class ReceivedLocationAddressCallback(
    private val viewModel: LocationViewModel,
    private val userId: URI,
    private val location: LatLng
) : AddressListener {
    override fun onAddressLoaded(country: String?, locality: String?, name: String?) {
        val receivedMarkerName = viewModel.markerNameDeterminer.loadFromUri(userId)
        // A null or empty country falls back to text built from the coordinates.
        val locationName = if (country.isNullOrEmpty())
            LocationUtils.getLocationDisplayText(location)
        else CharSequenceUiText(country)

        val context = WmcApplication.getContext()
        val locationEntry = LocationShare(
            title = receivedMarkerName.getLabel(context).toString(),
            subtitle = locationName.getLabel(context).toString(),
            location = location,
            uri = userId,
        )

        viewModel.savedState.set("RECEIVED_LOCATION_ENTRY_KEY", locationEntry)

        // postValue, unlike setValue, may be called off the main thread.
        viewModel.markersLiveData.postValue(viewModel.buildMarkerList())
        val resources = COMLibApp.getContext().resources
        // The dimension is truncated to whole pixels and used for both width and height, which
        // gives a square marker.
        val markerSize = resources.getDimension(R.dimen.map_user_marker_size).toInt()
        val userMarker = viewModel.createReceivedMarker(
            receivedPlace = userId,
            size = ImageSize(markerSize, markerSize),
            latLng = location,
            title = receivedMarkerName
        )

        viewModel.selectedMarkerLiveData.postValue(userMarker)
    }
}
