package unnamed

import android.os.Parcel
import android.os.Parcelable

@ClassOnlyMarker
/**
 * A holder class to hold the data to show a guide made of a list of items.
 * @param id         The id of this guide
 * @param isCancelableOnTouchOutside Whether this guide should be able to be cancelled if the user touches outside the dialog
 * @param isCancelable     Whether this guide should be able to be cancelled
 * @param background       The background value of this guide
 * @param items          The list of [OverlayGuideItem]
 */
class OverlayAppGuide(override val id: String, val isCancelableOnTouchOutside: Boolean, val isCancelable: Boolean, val background: Int, val items: List<OverlayGuideItem>) : BaseParcelableItem2(id, isCancelableOnTouchOutside, isCancelable, background) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OverlayAppGuide) return false

        if (id != other.id) return false
        if (isCancelableOnTouchOutside != other.isCancelableOnTouchOutside) return false
        if (isCancelable != other.isCancelable) return false
        if (background != other.background) return false
        // Lists compare element by element, so item order matters.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (if (isCancelableOnTouchOutside) 1 else 0)
        result = 31 * result + (if (isCancelable) 1 else 0)
        result = 31 * result + background
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "WMCOverlayAppGuide(" +
                "id=$id, " +
                "isCancelableOnTouchOutside=$isCancelableOnTouchOutside, " +
                "isCancelable=$isCancelable, " +
                "background=$background, " +
                "items=$items" +
                ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is id, two flags as ints, background, item count, then the items. createFromParcel
     * reads them in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(if (isCancelableOnTouchOutside) 1 else 0)
        out.writeInt(if (isCancelable) 1 else 0)
        out.writeInt(background)
        val itemsList = items
        // The count comes first so the reader knows how many items follow. For example, two items
        // write 2 and then two parcelables.
        out.writeInt(itemsList.size)
        for (i in 0 until itemsList.size) {
            out.writeParcelable(itemsList[i], flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverlayAppGuide> = object : Parcelable.Creator<OverlayAppGuide> {
            override fun createFromParcel(parcel: Parcel): OverlayAppGuide {
                // Throws if a null string was read. id is non-null when written.
                val guideId = parcel.readString()!!

                val canceledOnTouchOutside = parcel.readInt() != 0

                val isCancelable = parcel.readInt() != 0

                val background = parcel.readInt()

                val numberOfItems = parcel.readInt()

                // A negative count would make the ArrayList constructor throw.
                val items = ArrayList<OverlayGuideItem>(numberOfItems)
                for (i in 0 until numberOfItems) {
                    // This class's loader resolves the item class. A null or a different type
                    // fails the cast.
                    val item = parcel.readParcelable(OverlayAppGuide::class.java.classLoader) as OverlayGuideItem

                    items.add(item)
                }
                return OverlayAppGuide(guideId, canceledOnTouchOutside, isCancelable, background, items)
            }

            override fun newArray(size: Int): Array<OverlayAppGuide?> {
                return arrayOfNulls(size)
            }
        }
    }
}
