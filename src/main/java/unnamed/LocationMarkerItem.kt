package unnamed

import com.google.android.gms.maps.model.LatLng

/**
 * type defaults to 0. The getters return the constructor arguments directly.
 */
class LocationMarkerItem(
        private val uiText: LabelledParcelable, private val label: String?, private val location: LatLng, private val type: Int = 0
) : MapPlaceItem(null, label, location, uiText) {

    override fun getLatLng() = location

    override fun getAddress(): String? = label

    override fun getDescriptor() = uiText

    override fun getType() = type
}
