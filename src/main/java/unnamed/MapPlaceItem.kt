/*
 * Abstract place with optional name, address, coordinates and descriptor; describe prefers the
 * descriptor's label and falls back to the name.
 */
package unnamed

import android.content.Context
import com.google.android.gms.maps.model.LatLng

abstract class MapPlaceItem(open val name: String?, open val address: String?, open val latLng: LatLng?, open val descriptor: LabelledParcelable?) {
    open fun describe(context: Context): String? {
        return descriptor?.getLabel(context)?.toString() ?: name?.toString()
    }
    abstract val type: Int
}
