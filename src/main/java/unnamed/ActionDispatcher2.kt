/*
 * Routes one address-lookup result to one of several UI or view-model receivers. A private primary
 * constructor stores an action code plus an untyped target and argument, and the public
 * constructors pick the code. onAddressLoaded switches on that code and casts both objects back.
 * In most branches it then hands the work to a main-thread mechanism (a handler, View.post,
 * runOnUiThread or LiveData.postValue) rather than touching views on the calling thread. Each
 * instance serves one receiver pair only.
 */
package unnamed

import android.location.Location
import android.widget.TextView

import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.GeoURI
import com.dortatra.wcl.Geolocation

import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.PresenceInfoSettingProvider

// Hands a resolved address to the receiver selected by [action].
class ActionDispatcher2 private constructor(
    private val action: Int,
    private val target: Any,
    private val argument: Any
) : AddressListener {

    /**
     * Each constructor fixes the action code that selects a branch in onAddressLoaded. The code
     * and the target/argument types must stay paired, or the casts there fail.
     */
    constructor(
        target: SharedMapActionMarker,
        argument: GoogleMapWrapper
    ) : this(0, target, argument)

    constructor(target: LatLng, argument: LocationViewModel) : this(8, target, argument)

    constructor(target: LocationListAdapter.ViewHolder, argument: ListItem3) : this(10, target, argument)

    constructor(target: CallCsOverlayView, argument: TextView) : this(1, target, argument)

    constructor(target: CallDetailEnrichCallEntry, argument: GeoURI) : this(2, target, argument)

    constructor(target: LocationTransferItem, argument: TextView) : this(9, target, argument)

    constructor(target: OutgoingLocationMessageView, argument: TextView) : this(5, target, argument)

    constructor(target: MyProfileBaseFragment, argument: Geolocation) : this(11, target, argument)

    constructor(target: PresenceInfoSettingProvider, argument: TextView) : this(4, target, argument)

    constructor(target: LocationViewModel, argument: ReceivedPlace) : this(7, target, argument)

    constructor(target: LocationIncomingMessage, argument: TextView) : this(6, target, argument)

    /**
     * Receives the lookup result, where address may be null. Only branch 0, branch 4 and the else
     * branch read detail or extra, and branches 7 and 10 run on the caller's thread without
     * posting.
     */
    override fun onAddressLoaded(address: String?, detail: String?, extra: String?) {
        when (action) {
            0 -> {
                val marker = target as SharedMapActionMarker
                val map = argument as GoogleMapWrapper
                // The map update is queued on the marker's handler, so it runs after the current
                // message rather than inside this callback.
                marker.mainHandler.post { marker.applyAddress(map, address, detail) }
            }
            1 -> {
                val overlayView = target as CallCsOverlayView
                val textView = argument as TextView
                // The runnable is queued on the text view itself, so it runs on the thread that
                // owns that view.
                textView.post(DispatchRunnable9(overlayView, address, textView))
            }
            2 -> {
                val entry = target as CallDetailEnrichCallEntry
                val geoUri = argument as GeoURI
                entry.callback.runOnUiThread(DispatchRunnable9(entry, address, geoUri))
            }
            3 -> {
                val screen = target as LocationScreen
                val location = argument as Location
                screen.runOnUi { screen.showAddress(address, location) }
            }
            4 -> {
                val provider = target as PresenceInfoSettingProvider
                val textView = argument as TextView
                val activity = provider.fragment.activity
                // When CompatUtils.isActivityAlive reports false, the result is dropped with no
                // retry.
                if (CompatUtils.isActivityAlive(activity)) {
                    activity!!.runOnUiThread {
                        // showItinerary receives extra before detail, the reverse of the
                        // callback's order.
                        PresenceInfoSettingProvider.showItinerary(
                            provider,
                            textView,
                            extra,
                            detail
                        )
                    }
                }
            }
            5 -> {
                val holder = target as OutgoingLocationMessageView
                val textView = argument as TextView
                // Only the primary address is shown and detail and extra are ignored; a null
                // address leaves the TextView empty.
                holder.chatContext.runOnUiThread { textView.text = address }
            }
            6 -> {
                val holder = target as LocationIncomingMessage
                val textView = argument as TextView
                holder.chatContext.runOnUiThread { textView.text = address }
            }
            7 -> {
                val locationViewModel = target as LocationViewModel
                val receivedPlace = argument as ReceivedPlace
                // Rebuilds the place with the resolved address and keeps the other fields. A null
                // name becomes "". A null address throws here.
                val updatedPlace = ReceivedPlace(
                    id = receivedPlace.id,
                    name = receivedPlace.name ?: "",
                    address = address!!,
                    latitude = receivedPlace.latitude,
                    longitude = receivedPlace.longitude,
                    uri = receivedPlace.uri
                )
                locationViewModel.showReceivedLocation(updatedPlace)
            }
            8 -> {
                val latLng = target as LatLng
                val locationViewModel = argument as LocationViewModel
                // A null or empty address gives the coordinate-based text from LocationUtils for
                // latLng, while a non-empty address is wrapped as CharSequenceUiText. The raw
                // address, possibly null, is still stored in the item.
                val locationDisplayText = if (address.isNullOrEmpty()) {
                    LocationUtils.getLocationDisplayText(latLng)
                } else {
                    CharSequenceUiText(address)
                }
                // The literal 5 is passed as the marker type here, as the item type and in
                // DroppedPinMarkerData, so all three must change together.
                val createMarker = locationViewModel.createMarker(
                    latLng,
                    locationDisplayText,
                    5,
                    true
                )
                val mapLocationItem = MapLocationItem(
                    descriptor = locationDisplayText,
                    address = address,
                    latLng = latLng,
                    type = 5
                )
                // The dropped pin is written to saved state under this key before the marker list
                // is rebuilt. Both LiveData values are then posted, which delivers them on the
                // main thread whatever thread calls this.
                locationViewModel.savedState["DROPPED_PIN_ENTRY_KEY"] = mapLocationItem
                locationViewModel.markersLiveData.postValue(locationViewModel.buildMarkerList())
                locationViewModel.droppedPinLiveData.postValue(DroppedPinMarkerData(5, createMarker))
            }
            9 -> {
                val textView = argument as TextView
                // Posting to the view's queue sets the text on the UI thread.
                textView.post { textView.text = address }
            }
            // Unlike most branches, this calls the view holder directly, so it runs on whatever
            // thread delivers the callback.
            10 -> (target as LocationListAdapter.ViewHolder).showAddress(argument as ListItem3, address)
            else -> {
                val fragment = target as MyProfileBaseFragment
                val geolocation = argument as Geolocation
                // detail is the country and extra the locality (AddressListener's order).
                fragment.runOnUiThread(TaskRunnable4(fragment, geolocation, address, extra, detail))
            }
        }
    }
}
