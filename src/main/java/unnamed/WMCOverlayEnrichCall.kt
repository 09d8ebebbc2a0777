/*
 * Parcelable overlay settings that pass id, both cancel flags and background unchanged to
 * BaseParcelableItem2.
 */
package unnamed

import kotlinx.parcelize.Parcelize

@Parcelize
data class WMCOverlayEnrichCall(
    override val id: String,
    val isCancelableOnTouchOutside: Boolean,
    val isCancelable: Boolean,
    val background: Int
) : BaseParcelableItem2(
    id, isCancelableOnTouchOutside, isCancelable, background
)
