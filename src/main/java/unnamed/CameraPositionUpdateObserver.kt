package unnamed

import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Location mode 1: puts the markers of the saved places (LocationViewModel.searchResultsLiveData)
 * on the map. The previously focused place stays focused; otherwise, unless the user moved the
 * camera, the camera is moved to show every place.
 */
class CameraPositionUpdateObserver(private val fragment: LocationFragment) : Observer<List<MarkerInfo>> {

    override fun onChanged(value: List<MarkerInfo>) {
        val map = fragment.getSafeGoogleMap() ?: return
        val context = fragment.context ?: return
        fragment.markers.forEach { it.remove() }
        fragment.setMarkers(value.mapNotNull { map.addMarker(it.toMarkerOptions(context)) })
        UiLog.debug(fragment.logTag, "observeSavedPlaces.Observer", "${fragment.markers.size} saved places shown.")
        if (fragment.markers.isEmpty()) {
            return
        }
        val focusedMarkerInfo = fragment.viewModel.focusedMarkerInfo
        val focused = focusedMarkerInfo?.let { info -> fragment.markers.firstOrNull { it.position == info.latLng } }
        if (focused != null) {
            fragment.setCurrentFocusedMarker(focused)
        } else if (!fragment.viewModel.hasCameraMoved()) {
            val bounds = LatLngBounds.Builder()
            fragment.markers.forEach { bounds.include(it.position) }
            fragment.moveCameraToPosition(bounds.build())
        }
    }
}
