/*
 * A parcelable parameter item that wraps a URI. Its value and its description are both the URI's
 * complete string form. Its type is fixed at -1 and its target is an empty string wrapped as a
 * sequence. Only the URI goes into the parcel. CREATOR passes it back through the constructor,
 * which computes the string fields again.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.URI
import com.google.android.gms.common.annotation.KeepName

/**
 * Parcelable item that wraps a [URI].
 * @param uri the URI to be wrapped by this type.
 */
@KeepName
class UriWrapper(uri: URI) : ParameterItem {
    private val value: String

    /** The wrapped URI. */
    val uri: URI
    private val type: Int = -1
    private val target = "".wrapSequence()
    private val description: String

    init {
        this.uri = uri
        // Computed once here. equals and hashCode use this string, so two URI instances with the
        // same complete string count as equal.
        value = uri.toString(URI.URIConversion.CONV_COMPLETE)
        description = value
    }

    override fun getValue(): String {
        return value
    }

    override fun getType(): Int {
        return type
    }

    override fun getTarget(): LabelledParcelable {
        return target
    }

    override fun getDescription(): String {
        return description
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This single Serializable is the whole parcel content. createFromParcel must read exactly
        // this back.
        out.writeSerializable(uri)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is UriWrapper) {
            return false
        }

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UriWrapper> = object : Parcelable.Creator<UriWrapper> {
            override fun createFromParcel(parcel: Parcel): UriWrapper {
                // Reads the single Serializable written by writeToParcel and casts it back to URI.
                return UriWrapper(parcel.readSerializable() as URI)
            }

            override fun newArray(size: Int): Array<UriWrapper?> {
                // Returns an array of the requested size with every slot null.
                return arrayOfNulls(size)
            }
        }
    }
}
