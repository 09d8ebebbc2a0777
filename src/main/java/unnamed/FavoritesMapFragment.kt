package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import sg.caltevia.tpg4gvoice.R

/**
 * The favourite locations on a map: ObserverDispatcher(this) (kind 1) puts one marker per
 * favourite and keeps the focus on the favourite that had it; the activity closes when none is
 * left.
 */
class FavoritesMapFragment : BaseFragment(), OnMapReadyCallback {

    /** The markers of the favourites, in the order of the list. */
    val markers = mutableListOf<Marker>()

    /** The map, null until it is ready. */
    var safeGoogleMap: GoogleMap? = null

    val viewModel by lazy {
        ViewModelProvider(this).get(FavoritesMapViewModel::class.java)
    }

    init {
        logTag = "FavoritesMapFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.favorites_map_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentById(R.id.favorites_map) as SupportMapFragment).getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        safeGoogleMap = map
    }

    /** Focuses the marker and moves the camera to it at the given zoom. */
    fun focusOnMarker(marker: Marker, zoom: Float, animateCamera: Boolean) {
        setCurrentFocusedMarker(marker)
        val update = CameraUpdateFactory.newLatLngZoom(marker.position, zoom)
        val map = safeGoogleMap ?: return
        if (animateCamera) {
            map.animateCamera(update)
        } else {
            map.moveCamera(update)
        }
    }

    /** The marker's favourite becomes the focused one; its title shows. */
    fun setCurrentFocusedMarker(marker: Marker) {
        UiLog.debug(logTag, "setCurrentFocusedMarker", "Title=${marker.title} Position=${marker.position}")
        viewModel.setFocusedFavorite(MapMarkerInfo(marker.title ?: "", SAVED_LOCATION, marker.position))
        marker.showInfoWindow()
    }

    companion object {
        /** LocationModes' type of a saved (favourite) location. */
        const val SAVED_LOCATION = 4
    }
}
