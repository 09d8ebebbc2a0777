/*
 * Carries a chat list's mode, two filter switches and a conversation filter mask across a Parcel.
 * writeToParcel writes four ints in a fixed order, and CREATOR reads them back in that same order,
 * so the field order, the write order and the read order must all change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

@ClassOnlyMarker
data class ChatListControllerParams(@JvmField val listMode: Int,
                                    @JvmField val isJunkMessagesFilterEnabled: Boolean,
                                    @JvmField val isUnknownSendersFilterEnabled: Boolean,
                                    @JvmField val filterConversationMask: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(listMode)
            // Booleans are written as ints, 1 for true and 0 for false; on reading, any nonzero
            // value becomes true.
            writeInt(if (isJunkMessagesFilterEnabled) 1 else 0)
            writeInt(if (isUnknownSendersFilterEnabled) 1 else 0)
            writeInt(filterConversationMask)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatListControllerParams> = object : Parcelable.Creator<ChatListControllerParams> {
            // Reads mirror writes one for one: mode, junk filter, unknown-senders filter, mask.
            override fun createFromParcel(parcel: Parcel): ChatListControllerParams? {
                return parcel.run {
                    ChatListControllerParams(
                        readInt(),
                        readInt() != 0,
                        readInt() != 0,
                        readInt())
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<ChatListControllerParams>(size)
        }
    }
}
