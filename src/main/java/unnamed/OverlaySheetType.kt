/*
 * Parcelable sheet type that names a fragment by a type string plus a BundleParcel of its data;
 * getType reports the sheetType that is also passed to ParcelableValue. Equality and the hash
 * cover all three fields, and the companion CREATOR rebuilds instances from a Parcel.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmStatic

/**
 * Sheet type that displays a fragment, given by its fragment type and data.
 */
@ClassOnlyMarker
class OverlaySheetType(val sheetType: Int, val fragmentType: String, val fragmentData: BundleParcel) : ParcelableValue(sheetType) {

    override fun getType(): Int {
        return sheetType
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is OverlaySheetType) return false
        if (sheetType != o.sheetType) return false
        if (fragmentType != o.fragmentType) return false
        return fragmentData == o.fragmentData
    }

    override fun hashCode(): Int {
        var result = sheetType
        result = 31 * result + fragmentType.hashCode()
        result = 31 * result + fragmentData.hashCode()
        return result
    }

    override fun toString(): String {
        return "WMCOverlayFragmentSheetType(type=$sheetType, fragmentType=$fragmentType, fragmentData=$fragmentData)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the int, then the string, then the parcelable. createFromParcel must read them in
     * this same order, and it throws if the string or the parcelable comes back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sheetType)
        parcel.writeString(fragmentType)
        parcel.writeParcelable(fragmentData, flags)
    }

    companion object CREATOR : Parcelable.Creator<OverlaySheetType> {
        override fun createFromParcel(parcel: Parcel): OverlaySheetType {
            return OverlaySheetType(parcel.readInt(), parcel.readString()!!,
                    parcel.readParcelable<BundleParcel>(OverlaySheetType::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<OverlaySheetType?> {
            return arrayOfNulls(size)
        }

        /**
         * Starts a ScreenBuilder for the given fragment type.
         */
        @JvmStatic fun builder(fragmentType: String): ScreenBuilder {
            return ScreenBuilder(fragmentType)
        }
    }
}
