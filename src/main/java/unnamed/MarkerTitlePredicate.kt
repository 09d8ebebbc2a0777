/*
 * Matches a Marker whose title equals the place's describe(context) text; the !! throws when
 * describe returns null.
 */
package unnamed

import android.content.Context
import com.google.android.gms.maps.model.Marker

class MarkerTitlePredicate(private val mapPlaceItem: MapPlaceItem, private val context: Context) : Function1<Marker, Boolean> {
    override fun invoke(item: Marker): Boolean {
        return mapPlaceItem.describe(context)!! == item.title
    }
}
