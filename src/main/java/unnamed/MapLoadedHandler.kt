package unnamed

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Once the map has loaded, this clears the loading flag and then frames the bounds given at construction.
 */
class MapLoadedHandler(@JvmField val mapPresenter: LocationFragment, @JvmField val bounds: LatLngBounds) : GoogleMap.OnMapLoadedCallback {
	override fun onMapLoaded() {
		UiLog.info(mapPresenter.logTag, "onMapLoaded", "Map is loaded.")
		mapPresenter.isMapLoading = false
		mapPresenter.moveCameraToPosition(bounds)
	}
}
