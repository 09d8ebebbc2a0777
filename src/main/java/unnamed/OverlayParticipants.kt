/*
 * Parcelable description of the conference participants overlay. It holds the overlay id, two
 * cancel flags and a background value, all passed on to BaseParcelableItem2.
 */
package unnamed

import kotlinx.parcelize.Parcelize

@Parcelize
data class OverlayParticipants(
    override val id: String,
    val isCancelableOnTouchOutside: Boolean,
    val isCancelable: Boolean,
    val background: Int
) : BaseParcelableItem2(id, isCancelableOnTouchOutside, isCancelable, background) {

    /**
     * The printed name differs from the class name.
     */
    override fun toString(): String =
        "WMCOverlayConferenceParticipants(id=" + id + ", isCancelableOnTouchOutside=" + isCancelableOnTouchOutside +
            ", isCancelable=" + isCancelable + ", background=" + background + ")"
}
