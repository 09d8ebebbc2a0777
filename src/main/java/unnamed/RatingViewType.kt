/*
 * Carries a rating dialog's view state (type, rating value, rating visibility, Wi-Fi signal level
 * and a flag tying the positive action to the rating) across Android Parcels. writeToParcel and
 * CREATOR.createFromParcel must read and write the fields in the same order, so adding or
 * reordering a field means changing both together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

@ClassOnlyMarker
data class RatingViewType(
    override val type: Int,
    val rating: Float,
    val ratingVisible: Boolean,
    val wifiSignalLevel: Int,
    val positiveActionStateDependingOnRating: Boolean
) : TypedParcelable(type) {

    /**
     * The printed label is WMCDialogRatingViewType, and the last field is shown as
     * isPositiveActionStateDependingOnRating, so the log text does not match the declared names.
     */
    override fun toString(): String =
        "WMCDialogRatingViewType(type=$type, rating=$rating, ratingVisible=$ratingVisible, " +
            "wifiSignalLevel=$wifiSignalLevel, " +
            "isPositiveActionStateDependingOnRating=$positiveActionStateDependingOnRating)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        out.writeFloat(rating)
        // Parcel gets no boolean here, so each flag is written as 1 or 0.
        out.writeInt(if (ratingVisible) 1 else 0)
        out.writeInt(wifiSignalLevel)
        out.writeInt(if (positiveActionStateDependingOnRating) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingViewType> = object : Parcelable.Creator<RatingViewType> {
            // The constructor arguments follow the write order. Any nonzero int reads back as
            // true.
            override fun createFromParcel(parcel: Parcel): RatingViewType =
                RatingViewType(
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<RatingViewType?> = arrayOfNulls(size)
        }
    }
}
