/*
 * A map place for a fixed location: its address is the label, its descriptor is the UI text, and
 * its type defaults to 0.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng

class LocationMarkerItem(
        private val uiText: LabelledParcelable, private val label: String?, private val location: LatLng, override val type: Int = 0
) : MapPlaceItem(null, label, location, uiText) {

    override val latLng: LatLng get() = location

    override val address: String? get() = label

    override val descriptor: LabelledParcelable get() = uiText
}
