/*
 * Reacts to each emitted CurrentLocation by adding a map marker for it and deciding whether that
 * marker takes focus and the camera. All work goes through the LocationFragment it was given: it
 * reads and replaces the fragment's currentLocationMarker, consults the fragment's view model and
 * saved state, and calls back into the fragment to focus, clear state or move the camera. Nothing
 * happens while getSafeGoogleMap returns null or addMarker returns null. A location flagged
 * selectFromFavorites is handled once as a direct focus request, and the flag is reset so later
 * emissions of that object take the normal path.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.Observer

/**
 * updateMarker only decides whether a normal (non-favorites) update also pushes the location into
 * the view model's current location details.
 */
class CurrentLocationObserver(
    private val fragment: LocationFragment,
    private val updateMarker: Boolean,
) : Observer<CurrentLocation> {

    override fun onChanged(it: CurrentLocation) {
        fragment.getSafeGoogleMap()?.let { googleMap ->
            val context: Context = fragment.requireContext()
            // markerInfo is asserted non-null, so a CurrentLocation without it throws here. A null
            // from addMarker ends only the let block, leaving the stored marker untouched.
            val newCurrentLocationMarker = googleMap.addMarker(it.markerInfo!!.toMarkerOptions(context)) ?: return@let

            // When the added marker equals the one already held, its info window is shown again
            // and everything below is skipped, including replacing the stored marker. The return
            // leaves onChanged altogether.
            if (newCurrentLocationMarker == fragment.currentLocationMarker) {
                fragment.showMarkerInfoWindow(fragment.currentLocationMarker)
                return
            }
            UiLog.debug(fragment.logTag, "observeCurrentLocation.Observer", "Received current location update.")
            // The previous marker leaves the map before the reference is overwritten, so only one
            // current-location marker is kept on the map.
            fragment.currentLocationMarker?.remove()
            fragment.currentLocationMarker = newCurrentLocationMarker
            // selectFromFavorites is consumed on the shared CurrentLocation object, so a
            // re-delivery of the same value is not treated as another favorites tap.
            var isOneTimeCall = false
            if (it.selectFromFavorites) {
                it.selectFromFavorites = false
                isOneTimeCall = true
            }

            if (isOneTimeCall) {
                UiLog.debug(fragment.logTag, "observeCurrentLocation.Observer", "Clicked in sliding panel entry! Setting focusedMarker and centering in camera")
                // Favorites path: focus right away at the current zoom, skipping the view-model
                // update and every focus rule in the else branch.
                fragment.focusOnMarker(newCurrentLocationMarker, googleMap.cameraPosition.zoom, true)
            } else {
                if (updateMarker) {
                    fragment.viewModel.updateCurrentLocationDetails(it.location)
                }

                // check if the focused marker is the current location, otherwise decide whether to focus it now.
                val focusedMarkerInfo = fragment.viewModel.focusedMarkerInfo
                // Checked in order, first match wins. A focused marker of type 0 keeps focus but
                // is rebound to the new marker, with no camera move. Location mode 4 suppresses
                // focus. A pending go-to-current-location request wins and is consumed. A search
                // pin or a hidden focused marker suppresses focus. Otherwise focus is taken only
                // when no received-location marker exists and the view model does not want the
                // received location focused.
                val shouldFocusOnCurrentLocation =
                    if (focusedMarkerInfo != null && focusedMarkerInfo.type == 0) {
                        UiLog.debug(fragment.logTag, "shouldFocusOnCurrentLocation.let", "Updating related components since current location was previously selected.")
                        fragment.setCurrentFocusedMarker(fragment.currentLocationMarker!!)
                        false
                    } else if (fragment.params.hasLocationMode(4)) {
                        false
                    } else if (fragment.viewModel.savedState.get<Boolean>("HAS_GO_TO_CURRENT_LOCATION_BEEN_REQUESTED_KEY") ?: false) {
                        UiLog.debug(fragment.logTag, "shouldFocusOnCurrentLocation", "User clicked on \"Go to current location\", we shall obey.")
                        // Reset in saved state so that one request affects only one location
                        // update.
                        fragment.viewModel.savedState.set("HAS_GO_TO_CURRENT_LOCATION_BEEN_REQUESTED_KEY", false)
                        true
                    } else if (fragment.searchMarker != null || fragment.viewModel.isFocusedMarkerHidden) {
                        UiLog.debug(fragment.logTag, "shouldFocusOnCurrentLocation", "Not setting as focusedMarker because there's a dropped pin.")
                        false
                    } else if (fragment.receivedLocationMarker == null && fragment.viewModel
                            .shouldFocusOnReceivedLocation().not()
                    ) {
                        true
                    } else {
                        UiLog.debug(fragment.logTag, "shouldFocusOnCurrentLocation", "Not setting as focusedMarker because there's a received location.")
                        false
                    }

                if (shouldFocusOnCurrentLocation) {
                    fragment.clearMarkerState(false)
                    fragment.setCurrentFocusedMarker(newCurrentLocationMarker)
                    UiLog.debug(fragment.logTag, "observeCurrentLocation.Observer", "Current location set as the focusedMarker")
                    // once current location has been found, we move the camera to it.
                    val hasUserMovedCamera = fragment.viewModel.hasCameraMoved()
                    // Focus is taken even when the camera stays put. The camera is centred at zoom
                    // 15 only if the view model reports no earlier camera movement.
                    if (hasUserMovedCamera.not() &&
                        !fragment.params.hasLocationMode(4)
                    ) {
                        UiLog.debug(fragment.logTag, "observeCurrentLocation.Observer", "Centering camera on focusedMarker")
                        fragment.moveCamera(newCurrentLocationMarker.getPosition(), 15.0f, false)
                    }
                }
            }
        }
    }
}
