/*
 * Carries a web resource string, its name and MIME type, plus optional thumbnail values, and moves
 * them through a Parcel. writeToParcel and CREATOR use the same five-field order and must stay in
 * step. The first three values are read back with !!, so a parcel holding null there throws
 * NullPointerException. equals and hashCode compare all five values.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

@ClassOnlyMarker
class WebResourceObject : Parcelable {
    val resource : String
    val resourceName : String
    val mimetype : String
    val thumbnailResource : String?
    val thumbnailMimetype : String?
    constructor(
        resource: String,
        resourceName: String,
        mimetype: String,
        thumbnailResource: String?,
        thumbnailMimetype: String?
    ) {
        this.resource = resource
        this.resourceName = resourceName
        this.mimetype = mimetype
        this.thumbnailResource = thumbnailResource
        this.thumbnailMimetype = thumbnailMimetype
    }

    /**
     * The order is resource, resourceName, mimetype, thumbnailResource, thumbnailMimetype;
     * writeString accepts null, which the two thumbnail fields need.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resource)
        parcel.writeString(resourceName)
        parcel.writeString(mimetype)
        parcel.writeString(thumbnailResource)
        parcel.writeString(thumbnailMimetype)
    }

    /**
     * Zero declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebResourceObject) return false

        if (resource != other.resource) return false
        if (resourceName != other.resourceName) return false
        if (mimetype != other.mimetype) return false
        if (thumbnailResource != other.thumbnailResource) return false
        if (thumbnailMimetype != other.thumbnailMimetype) return false

        return true
    }

    override fun hashCode(): Int {
        var result = resource.hashCode()
        result = 31 * result + resourceName.hashCode()
        result = 31 * result + mimetype.hashCode()
        // A null thumbnail value contributes 0 to the hash.
        result = 31 * result + (thumbnailResource?.hashCode() ?: 0)
        result = 31 * result + (thumbnailMimetype?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val p1 = thumbnailResource
        val p2 = thumbnailMimetype
        return "WebResourceObject(resource=${this.resource}, resourceName=${this.resourceName}, mimetype=${this.mimetype}, thumbnailResource=$p1, thumbnailMimetype=$p2)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebResourceObject> {
            override fun createFromParcel(parcel: Parcel): WebResourceObject {
                return WebResourceObject(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int): Array<WebResourceObject?> {
                return arrayOfNulls(size)
            }
        }
    }

}
