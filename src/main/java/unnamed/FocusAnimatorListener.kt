package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Listener for the focus animator
 *
 * @param isEntering When false the map is going out from the screen
 */
class FocusAnimatorListener(@JvmField val isEntering : Boolean, @JvmField val mapFragment : LocationFragment) : AnimatorListenerAdapter() {

    /**
     * On entry, the panel and map buttons appear at the start so they animate in together with the
     * map.
     */
    override fun onAnimationStart(animation: Animator) {
        if (isEntering && mapFragment.isFragmentAlive()) {
            mapFragment.setSlidingPanelVisibility(mapFragment.canShowFavoritesList(true))
            mapFragment.setMapButtonsVisible(true, true)

            mapFragment.updateMapButtonsPadding()
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // The liveness check matters because the animation can end after the fragment is gone.
        if (!isEntering && mapFragment.isFragmentAlive()) {
            mapFragment.setSlidingPanelVisibility(false)
            mapFragment.setMapButtonsVisible(false, true)

            // Focus on the current location marker or, failing that, on the dropped pin
            val focusMarker = mapFragment.currentLocationMarker ?: mapFragment.searchMarker
            if (focusMarker != null) {
                // Zoom level 15. The last flag is true only when the current-location marker is
                // the one focused.
                mapFragment.focusOnMarker(focusMarker, 15f, focusMarker == mapFragment.currentLocationMarker)
            } else {
                UiLog.warn(mapFragment.logTag, "focusOnLastExistentMarker",
                        "Invalid marker to focus. currentLocationMarker=[${mapFragment.currentLocationMarker}] droppedPinMarker=[${mapFragment.searchMarker}]")
            }
        }
    }
}
