/*
 * Wraps a Place as a map item, passing on its name, address and a LatLng built from its
 * coordinates. The item reports a type that defaults to 2.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.Place

class PlaceListItem : MapPlaceItem {

    @JvmField
    val itemType: Int

    constructor(place: Place, itemType: Int = 2) : super(
        place.name,
        place.address,
        LatLng(place.latitude, place.longitude),
        null
    ) {
        this.itemType = itemType
    }

    override val type: Int get() = itemType
}
