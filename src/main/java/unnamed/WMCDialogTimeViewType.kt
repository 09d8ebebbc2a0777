/*
 * Parcelable data class holding only an integer type, which it passes on to TypedParcelable.
 */
package unnamed

import kotlinx.parcelize.Parcelize

@Parcelize
data class WMCDialogTimeViewType(override val type: Int) : TypedParcelable(type)
