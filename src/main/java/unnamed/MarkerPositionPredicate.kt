package unnamed

import com.google.android.gms.maps.model.Marker

class MarkerPositionPredicate(private val mapPlaceItem: MapPlaceItem) : Function1<Marker, Boolean> {
    override fun invoke(item: Marker): Boolean {
        // `!!` throws when mapPlaceItem has no latLng; a marker always has a position.
        return mapPlaceItem.latLng!! == item.position
    }
}
