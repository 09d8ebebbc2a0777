package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * A view type that shows a progress indicator with a message in a dialog (type 2: WMCDialogFragment
 * inflates wmc_dialog_progress for it).
 *
 * @property message the text shown beside the progress indicator
 */
@ClassOnlyMarker
data class WmcDialogProgressViewType(override val type: Int, val message: CharSequence) : TypedParcelable(type) {

    override fun toString(): String = "WMCDialogProgressViewType(type=$type, message=$message)"

    override fun describeContents(): Int = 0

    /** Write order must match the read order in createFromParcel. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        TextUtils.writeToParcel(message, out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WmcDialogProgressViewType> = object : Parcelable.Creator<WmcDialogProgressViewType> {
            override fun createFromParcel(parcel: Parcel): WmcDialogProgressViewType =
                WmcDialogProgressViewType(parcel.readInt(), TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<WmcDialogProgressViewType?> = arrayOfNulls(size)
        }
    }
}
