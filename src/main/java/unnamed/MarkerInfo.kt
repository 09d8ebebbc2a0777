/*
 * Holds a map marker's title, position, draggable flag and icon, and builds Maps SDK MarkerOptions
 * from them. The title is a LabelledParcelable that is turned into text only in toMarkerOptions,
 * using the given context. equals and hashCode compare the title object itself, not its resolved
 * text.
 */
package unnamed

import com.google.android.gms.maps.model.BitmapDescriptor

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The information required to add a marker.
 */
class MarkerInfo(
    val title: LabelledParcelable,
    val position: LatLng,
    val isDraggable: Boolean,
    val icon: BitmapDescriptor
) {
    /**
     * Converts this information into marker options.
     * @param context the context used to resolve the title.
     */
    fun toMarkerOptions(context: Context): MarkerOptions {
        val markerOptions2 = MarkerOptions()
        markerOptions2.position(position)
        // The label is resolved through the context and then converted with toString, so the
        // marker's title is plain text.
        markerOptions2.title(title.getLabel(context).toString())
        markerOptions2.draggable(isDraggable)
        markerOptions2.icon(icon)
        return markerOptions2
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarkerInfo) return false

        // Two markers are equal only when all four fields are equal. Title and icon use their own
        // equals.
        if (title != other.title) return false
        if (position != other.position) return false
        if (isDraggable != other.isDraggable) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the four fields in equals order, multiplying by 31 each time. A draggable
        // marker adds 1 at the third step and a non-draggable one adds 0.
        var result = title.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + (if (isDraggable) 1 else 0)
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "MarkerInfo(title=$title, position=$position, isDraggable=$isDraggable, icon=$icon)"
    }
}
