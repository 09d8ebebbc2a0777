/*
 * A chat participant mention used as a TransferItem and a Parcelable. Its type is always 1, its id
 * is the cleaned string of the URI, and its attachment is the name wrapped as UI text. Equality,
 * hashing and the parcel format all use the same three fields: name, uri and contactId.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import com.dortatra.wcl.URI

@ClassOnlyMarker
class ParticipantMention(
        @JvmField val name: String,
        val uri: URI,
        val contactId: Long
) : TransferItem {

    override fun getType(): Int = 1

    override fun getAttachment(): LabelledParcelable = participant

    val participant: CharSequenceUiText = name.wrapSequence()

    /**
     * Computed once at construction; uri is a val, so the id cannot drift from it.
     */
    private val id: String = UriConversationUtils.toCleanString(uri)

    override fun getId(): String = id

    override fun getName(): String = name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParticipantMention) return false

        if (name != other.name) return false
        if (uri  != other.uri ) return false
        return contactId == other.contactId
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + contactId.hashCode()
        return result
    }

    override fun toString(): String = "ParticipantMentionItem(name=$name, uri=$uri, contactId=$contactId)"

    override fun describeContents() = 0

    /**
     * Write order must match createFromParcel: name, then uri as a Serializable, then contactId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeSerializable(uri)
        dest.writeLong(contactId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParticipantMention> = object : Parcelable.Creator<ParticipantMention> {
            // The !! throws if the name string read back is null; writeToParcel always writes a
            // non-null name.
            override fun createFromParcel(source: Parcel) = ParticipantMention(
                    name = source.readString()!!,
                    uri = source.readSerializable() as URI,
                    contactId = source.readLong()
            )

            override fun newArray(size: Int): Array<ParticipantMention?> {
                return arrayOfNulls(size)
            }
        }
    }
}
