/*
 * Holds the data for a dialog checkbox row, a type code, message text and a checked flag, and
 * compares by value. It passes through a Parcel in a fixed order: int type, text, then an int
 * flag. writeToParcel and CREATOR must keep that order in step.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

@ClassOnlyMarker
/**
 * A view type that represents a checkbox in a dialog.
 *
 * @property message the text message that should accompany the checkbox
 * @property isChecked Indicates whether the checkbox should be checked or not
 */
class DialogCheckboxViewType(override val type: Int, val message: CharSequence, val isChecked: Boolean) : TypedParcelable(type) {

    /**
     * Two instances are equal only when type, message and flag all match, which keeps this in line
     * with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogCheckboxViewType) return false

        if (type != other.type) return false
        if (message != other.message) return false
        if (isChecked != other.isChecked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        // For example, type 2, message hash h and checked true give (31*2 + h)*31 + 1.
        result = 31 * result + message.hashCode()
        result = 31 * result + (if (isChecked) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "WMCDialogCheckboxViewType(" +
                "type=$type, " +
                "message=$message, " +
                "isChecked=$isChecked" +
                ")"
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        // TextUtils writes the CharSequence so that the spans it supports survive the trip.
        TextUtils.writeToParcel(message, out, flags)
        out.writeInt(if (isChecked) { 1 } else { 0 })
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogCheckboxViewType> = object : Parcelable.Creator<DialogCheckboxViewType> {
            override fun createFromParcel(parcel: Parcel): DialogCheckboxViewType {
                val type = parcel.readInt()
                // Reads must follow the write order exactly, or later fields are read from the
                // wrong offset.
                val message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                // Any nonzero int reads as true, and the writer only ever writes 1 or 0.
                val isChecked = parcel.readInt() != 0

                return DialogCheckboxViewType(type, message, isChecked)
            }

            override fun newArray(size: Int): Array<DialogCheckboxViewType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
