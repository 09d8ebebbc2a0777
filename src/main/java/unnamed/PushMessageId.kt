/*
 * Parcelable key made of a sync id and an entry type. Two keys are equal only when both parts
 * match, and hashCode uses the same two fields, so the class can key hash maps and sets.
 * writeToParcel writes the string before the int, and CREATOR reads them in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Defines a unique ID for a message.
 */
class PushMessageId(val syncId: String, val entryType: Int) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushMessageId> = object: Parcelable.Creator<PushMessageId> {
            override fun createFromParcel(parcel: Parcel): PushMessageId {
                // readString()!! throws NullPointerException if the parcel holds a null sync id.
                return PushMessageId(parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<PushMessageId?> {
                return arrayOfNulls<PushMessageId>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PushMessageId -> false
            syncId != other.syncId -> false
            entryType != other.entryType -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = syncId.hashCode()
        // Combines the two hashes with multiplier 31, consistent with equals.
        result = 31 * result + entryType.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushMessageId(syncId=$syncId, entryType=$entryType)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(syncId)
        dest.writeInt(entryType)
    }
}
