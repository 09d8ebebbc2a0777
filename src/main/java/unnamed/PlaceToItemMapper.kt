/*
 * A function object that wraps each Place in a new PlaceListItem.
 */
package unnamed

import com.dortatra.wcl.Place

object PlaceToItemMapper : (Place) -> PlaceListItem {
    override fun invoke(place: Place): PlaceListItem {
        return PlaceListItem(place)
    }
}
