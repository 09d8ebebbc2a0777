/*
 * Maps a Place to owner.createMarker, passing its latitude and longitude as a LatLng and its name,
 * or an empty string when the name is null.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.Place

class PlaceSearchLambda(owner: LocationViewModel) : Function1<Place, Any> {
    final val owner: LocationViewModel

    init {
        this.owner = owner
    }

    override fun invoke(p1: Place): Any {
        return owner.createMarker(
            LatLng(p1.getLatitude(), p1.getLongitude()),
            CharSequenceUiText(p1.getName() ?: ""),
            2, false)
    }
}
