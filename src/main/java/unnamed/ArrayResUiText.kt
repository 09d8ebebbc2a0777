package unnamed

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ArrayRes

/**
 * Represents a label that is defined as one of the elements of the string array
 * @property arrayId the resource id of the string array
 * @property index the position of the label within the array. 0 refers to first element in the array
 * @property readAsHtml if set to `true`, the label will be treated as HTML
 */
@ClassOnlyMarker
data class ArrayResUiText(
    @ArrayRes private val arrayId: Int,
    private val index: Int,
    private val readAsHtml: Boolean
) : LabelledParcelable {

    override fun getLabel(context: Context): CharSequence {
        // index must lie within the array bounds, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        val text = context.resources.getStringArray(arrayId)[index]
        return if (readAsHtml) CompatUtils.fromHtml(text) else text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(arrayId)
        parcel.writeInt(index)
        // The flag is stored as an int; any nonzero value reads back as true.
        parcel.writeInt(if (readAsHtml) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArrayResUiText> {
        override fun createFromParcel(parcel: Parcel): ArrayResUiText {
            // Arguments are evaluated left to right, so the reads follow the write order: arrayId,
            // index, flag.
            return ArrayResUiText(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ArrayResUiText?> {
            return arrayOfNulls(size)
        }
    }
}
