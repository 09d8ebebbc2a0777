/*
 * Stateless mapper that wraps each Place in a new PlaceItem.
 */
package unnamed

import com.google.android.libraries.places.api.model.Place

object PlaceToItemMapper2 : (Place) -> PlaceItem {
    override fun invoke(place: Place): PlaceItem {
        return PlaceItem(place)
    }
}
