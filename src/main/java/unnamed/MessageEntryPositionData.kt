/*
 * Parcelable record of a history entry's scroll position: its HistoryID, distanceFromTop and
 * adapterPosition, all three used by equals and hashCode.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.HistoryID

class MessageEntryPositionData(
    var historyId: HistoryID? = null,
    var distanceFromTop: Int = 0,
    var adapterPosition: Int = 0
) : Parcelable {
    override fun describeContents() = 0

    /**
     * historyId!! makes toString throw NullPointerException when historyId is null.
     */
    override fun toString(): String = "MessageEntryPositionData{" +
            "EntryId=" + historyId!!.entryId +
            ", EntryType=" + historyId!!.entryType +
            ", DistanceFromTop=" + distanceFromTop +
            ", AdapterPosition=" + adapterPosition +
            '}'

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is MessageEntryPositionData) {
            return false
        }

        if (historyId != other.historyId) {
            return false
        }

        return when {
            distanceFromTop != other.distanceFromTop -> false
            else -> adapterPosition == other.adapterPosition
        }
    }

    override fun hashCode(): Int {
        // A null historyId contributes 0, which matches equals treating two null ids as equal.
        var result = historyId?.hashCode() ?: 0
        result = 31 * result + distanceFromTop
        result = 31 * result + adapterPosition
        return result
    }

    /**
     * The write order, the parcelable and then two ints, must match the read order in
     * createFromParcel; changing one without the other misreads the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(historyId, flags)
        out.writeInt(distanceFromTop)
        out.writeInt(adapterPosition)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageEntryPositionData> = object : Parcelable.Creator<MessageEntryPositionData> {
            override fun createFromParcel(parcel: Parcel): MessageEntryPositionData {
                return MessageEntryPositionData(
                    parcel.readParcelable(MessageEntryPositionData::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<MessageEntryPositionData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
