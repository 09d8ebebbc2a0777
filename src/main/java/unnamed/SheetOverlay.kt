/*
 * Describes an overlay sheet as a parcelable value with two cancel flags, a background int, a
 * title, an expanded flag and a parcelable sheet type. The base class's priority, isVisible and
 * isEnabled are answered from background, cancelableOnTouchOutside and cancelable. writeToParcel
 * and the creator must keep the same field order, because the parcel stores values by position,
 * not by name.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class SheetOverlay(
    override val id: String,
    val cancelableOnTouchOutside: Boolean,
    val cancelable: Boolean,
    val background: Int,
    val title: CharSequence,
    val alwaysExpanded: Boolean,
    val sheetType: ParcelableValue
) : BaseParcelableItem2(id, cancelableOnTouchOutside, cancelable, background) {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SheetOverlay> = SheetOverlayCreator()

        @JvmStatic
        fun createOverlaySheet(overlayId: String): OverlaySheetBuilder = OverlaySheetBuilder(overlayId);
    }

    override val priority: Int
        get() = background

    override val isVisible: Boolean
        get() = cancelableOnTouchOutside

    override val isEnabled: Boolean
        get() = cancelable

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SheetOverlay) return false

        if (id != other.id) return false
        if (cancelableOnTouchOutside != other.cancelableOnTouchOutside) return false
        if (cancelable != other.cancelable) return false
        if (background != other.background) return false
        if (title != other.title) return false
        if (alwaysExpanded != other.alwaysExpanded) return false
        if (sheetType != other.sheetType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (if (cancelableOnTouchOutside) 1 else 0)
        result = 31 * result + (if (cancelable) 1 else 0)
        result = 31 * result + background
        result = 31 * result + title.hashCode()
        result = 31 * result + (if (alwaysExpanded) 1 else 0)
        result = 31 * result + sheetType.hashCode()
        return result
    }

    override fun toString(): String {
        return "WMCOverlaySheet(id=$id, isCancelableOnTouchOutside=$cancelableOnTouchOutside, isCancelable=$cancelable, background=$background, title=$title, isAlwaysExpanded=$alwaysExpanded, sheetType=$sheetType)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (cancelableOnTouchOutside) 1 else 0)
        dest.writeInt(if (cancelable) 1 else 0)
        dest.writeInt(background)
        // TextUtils.writeToParcel keeps the title's parcelable spans, and CHAR_SEQUENCE_CREATOR
        // reads them back in the matching slot.
        TextUtils.writeToParcel(title, dest, flags)
        dest.writeInt(if (alwaysExpanded) 1 else 0)
        dest.writeParcelable(sheetType, flags)
    }

    private class SheetOverlayCreator : Parcelable.Creator<SheetOverlay> {

        override fun createFromParcel(parcel: Parcel): SheetOverlay {
            // Arguments are evaluated left to right, so the reads consume the parcel in the order
            // written: id, two flags, background, title, expanded flag, sheet type. The !! calls
            // throw if the id or the sheet type comes back null.
            return SheetOverlay(
                parcel.readString()!!,
                parcel.readInt() != 0x0,
                parcel.readInt() != 0x0,
                parcel.readInt(),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0x0,
                parcel.readParcelable<ParcelableValue>(SheetOverlay::class.java.classLoader)!!
            )
        }

        override fun newArray(i: Int): Array<SheetOverlay?> {
            return arrayOfNulls(i)
        }
    }
}
