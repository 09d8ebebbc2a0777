/*
 * Map marker title, type and position, which can be passed through a Parcel. The creator rebuilds
 * a marker by reading the fields back in the same order that writeToParcel writes them.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

data class MapMarkerInfo(val title: String, val type: Int, val latLng: LatLng) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MapMarkerInfo> {

        /**
         * Fields must be read in the written order (title, type, latLng); a null title or position
         * fails the !! check and throws.
         */
        override fun createFromParcel(parcel: Parcel): MapMarkerInfo = with(parcel) {
            MapMarkerInfo(
                    title = readString()!!,
                    type = readInt(),
                    latLng = readParcelable<LatLng>(MapMarkerInfo::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<MapMarkerInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeInt(type)
        writeParcelable(latLng, flags)
    }
}
