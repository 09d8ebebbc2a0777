package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes

/**
 * Data class responsible of holding the actual configuration of a given announcement.
 *
 * @param id Unique announcement ID.
 * @param text Announcement text.
 * @param duration Announcement duration.
 * @param backgroundColorRes  Background color attribute (ex: R.attr.foo_background)
 * @param textColorRes Text color attribute (ex: R.attr.foo_color)
 * @param textIcon Text icon resource (ex: R.drawable.foo_icon)
 * @param hasInteraction Whether or not it should have interaction.
 */
@ClassOnlyMarker
data class AnnouncementParams(
        val id: Int,
        val text: String,
        @RuntimeRetained val duration: Long,
        @AttrRes val backgroundColorRes: Int,
        @AttrRes val textColorRes: Int,
        @DrawableRes val textIcon: Int,
        val hasInteraction: Boolean
) : Parcelable {
    // Priority is derived from the announcement id
    var priority: Int = when (id) {
        // Computed once from id at construction and never parceled. createFromParcel recomputes it
        // from id, so any value set later is lost across a parcel. Ids not listed get 0.
        2, 8, 32, 128 -> 5

        4, 64, 4194304 -> 100

        256, 32768, 65536, 131072, 262144 -> 6

        512, 1024, 2048, 4096 -> 7

        8192 -> 10
        16384 -> 9
        524288 -> 8
        1048576 -> 4
        8388608 -> 99

        else -> 0
    }

    /**
     * Equality and hashCode use only id, replacing the data class defaults. Two announcements with
     * the same id are equal whatever their text or colors.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as AnnouncementParams

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(id)
            writeString(text)
            writeLong(duration)
            writeInt(backgroundColorRes)
            writeInt(textColorRes)
            writeInt(textIcon)
            // The Boolean is written as 1 or 0 and read back as non-zero.
            writeInt(if (hasInteraction) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnnouncementParams> {
            override fun createFromParcel(parcel: Parcel): AnnouncementParams {
                return AnnouncementParams(
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AnnouncementParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
