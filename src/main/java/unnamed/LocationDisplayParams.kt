/*
 * Parcelable set of options for the location screen: the chat and its theme, send toolbar icon
 * settings, a location mode, an optional received place and an address type. writeToParcel and
 * CREATOR must handle the fields in the same order, because a Parcel stores values by position,
 * not by name. The theme and the place are nested through their own writeToParcel and CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.dortatra.wcl.URI

@ClassOnlyMarker
data class LocationDisplayParams(
    val chatType: Int,
    val chatURI: URI?,
    var chatTheme: ChatTheme,
    val isFromChatShare: Boolean,
    @DrawableRes val sendToolbarIcon: Int,
    val shouldHideSendIcon: Boolean,
    val locationMode: Int,
    val receivedPlace: ReceivedPlace?,
    val addressType: Int
) : Parcelable {

    /**
     * Returns true when locationMode equals any of the given modes; with no modes passed it
     * returns false.
     */
    fun hasLocationMode(vararg modes: Int): Boolean {
        return modes.contains(locationMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "LocationDisplayParams(" +
                "chatType=$chatType, chatURI=$chatURI, chatTheme=$chatTheme, " +
                "isFromChatShare=$isFromChatShare, sendToolbarIcon=$sendToolbarIcon, " +
                "shouldHideSendIcon=$shouldHideSendIcon, locationMode=$locationMode, " +
                "receivedPlace=$receivedPlace, addressType=$addressType" +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(chatType)
        // Written as a Serializable and read back with a cast to URI?, so a null chatURI survives
        // the round trip.
        dest.writeSerializable(chatURI)
        chatTheme.writeToParcel(dest, flags)
        // Booleans travel as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isFromChatShare) 1 else 0)
        dest.writeInt(sendToolbarIcon)
        dest.writeInt(if (shouldHideSendIcon) 1 else 0)
        dest.writeInt(locationMode)
        // A 0 or 1 flag comes before the place, so a null place costs one int and the reader knows
        // whether a ReceivedPlace follows. Example: a null place writes 0 and then addressType,
        // and the reader sees 0, yields null, then reads addressType.
        if (receivedPlace == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            receivedPlace.writeToParcel(dest, flags)
        }
        dest.writeInt(addressType)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LocationDisplayParams> =
            object : Parcelable.Creator<LocationDisplayParams> {
                override fun createFromParcel(source: Parcel): LocationDisplayParams {
                    return LocationDisplayParams(
                        source.readInt(),
                        source.readSerializable() as URI?,
                        ChatTheme.CREATOR.createFromParcel(source),
                        source.readInt() != 0,
                        source.readInt(),
                        source.readInt() != 0,
                        source.readInt(),
                        if (source.readInt() == 0) {
                            null
                        } else {
                            ReceivedPlace.CREATOR.createFromParcel(source)
                        },
                        source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<LocationDisplayParams?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
