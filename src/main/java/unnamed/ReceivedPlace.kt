/*
 * Carries a place across Android Parcel boundaries with value-based equality: an id, an optional
 * name and address, coordinates and an optional URI. writeToParcel and CREATOR.createFromParcel
 * must stay in lockstep, because fields are written and read back in one fixed order and the URI
 * goes through Java serialization. equals, hashCode and toString cover the same six fields, so two
 * instances rebuilt from the same parcel compare equal.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.URI

class ReceivedPlace(
    val id: Int,
    val name: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
    val uri: URI?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        // A null URI is written as null and read back as null by readSerializable.
        parcel.writeSerializable(uri)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReceivedPlace

        if (id != other.id) return false
        if (name != other.name) return false
        if (address != other.address) return false
        // Using compareTo instead of != makes NaN equal to NaN and 0.0 differ from -0.0, which
        // matches Double.hashCode in hashCode below.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (uri != other.uri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + (uri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReceivedPlace(id=$id, name=$name, address=$address, latitude=$latitude, longitude=$longitude, uri=$uri)"
    }

    companion object CREATOR : Parcelable.Creator<ReceivedPlace> {

        override fun createFromParcel(parcel: Parcel): ReceivedPlace {
            // The reads must mirror writeToParcel exactly: an int, two strings, two doubles, then
            // the serialized URI.
            return ReceivedPlace(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readSerializable() as URI?
            )
        }

        override fun newArray(size: Int): Array<ReceivedPlace?> {
            return arrayOfNulls(size)
        }
    }
}
