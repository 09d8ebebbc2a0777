package unnamed

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and restores exactly these four constructor properties.
 */
@Parcelize
data class WMCOverlayEnrichCall(
    override val id: String,
    override val isCancelableOnTouchOutside: Boolean,
    override val isCancelable: Boolean,
    override val background: Int
) : BaseParcelableItem(
    id, isCancelableOnTouchOutside, isCancelable, background
)
