/*
 * Adapts a Places API place into a MapPlaceItem, with type defaulting to 3.
 */
package unnamed

import com.google.android.libraries.places.api.model.Place

class PlaceItem(place: Place, override val type: Int = 3) : MapPlaceItem(
    place.displayName,
    place.formattedAddress,
    place.location,
    null
)
