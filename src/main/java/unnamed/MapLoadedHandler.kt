package unnamed

import com.google.android.gms.maps.model.LatLngBounds

/**
 * On camera idle, this clears the loading flag and then frames the bounds given at construction.
 */
class MapLoadedHandler(@JvmField val mapPresenter: MapPresenter, @JvmField val bounds: LatLngBounds) : MapController.CameraIdleListener {
	override fun onCameraIdle() {
		UiLog.info(mapPresenter.logTag, "onMapLoaded", "Map is loaded.")
		mapPresenter.isMapLoading = false
		mapPresenter.moveCameraToPosition(bounds)
	}
}
