/*
 * A parcelable dialog thumbnail row: an int view type passed up to TypedParcelable, a title, and
 * an optional bitmap.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.parcelize.Parcelize

@Parcelize
data class ThumbnailViewType(
        override val type: Int,
        val title: CharSequence,
        val image: Bitmap?
) : TypedParcelable(type) {
    override fun toString(): String = "WMCDialogThumbnailViewType(type=$type, title=$title, image=$image)"
}
