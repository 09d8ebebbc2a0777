/*
 * Carries a shared map location as a parcelable place item, exposing its title, subtitle and
 * coordinates as the item's name, address and position.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.URI

@ClassOnlyMarker
class LocationShare(
    val title: String?,
    val subtitle: String?,
    val location: LatLng,
    val uri: URI?,
    override val type: Int = TECHNO_SHARE
) : MapPlaceItem(title, subtitle, location, null), Parcelable {

    override val latLng: LatLng
        get() = location

    override val address: String?
        get() = subtitle

    override val name: String?
        get() = title

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match createFromParcel: title, subtitle, location, serialized URI,
     * type.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(title)
            writeString(subtitle)
            writeParcelable(location, flags)
            writeSerializable(uri)
            writeInt(type)
        }
    }
    companion object {
        /**
         * Default type when the constructor gets none.
         */
        private const val TECHNO_SHARE = 6

        @JvmField
        val CREATOR: Parcelable.Creator<LocationShare> =object : Parcelable.Creator<LocationShare> {
            override fun createFromParcel(parcel: Parcel): LocationShare {
                // Reads the fields back in the order they were written; the !! throws if no
                // location was read.
                return LocationShare(
                    (parcel.readString()), parcel.readString(),
                    parcel.readParcelable(LocationShare::class.java.classLoader)!!,
                    parcel.readSerializable() as URI?, parcel.readInt())
            }

            override fun newArray(size: Int): Array<LocationShare?> {
                return arrayOfNulls(size)
            }
        }
    }
}
