/*
 * Parcelable overlay item that describes a sticker preview with an action button and an optional
 * chat theme, while the four shared fields go to BaseParcelableItem2. writeToParcel and
 * CREATOR.createFromParcel must write and read the same fields in the same order. create returns a
 * StickerOverlayBuilder rather than an instance.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

@ClassOnlyMarker
data class StickerOverlayPreview(
    override val id: String,
    override val isVisible: Boolean,
    override val isEnabled: Boolean,
    override val priority: Int,
    val sticker: Sticker,
    val actionEnabled: Boolean,
    val actionSelected: Boolean,
    @DrawableRes val actionIcon: Int,
    val chatTheme: ChatTheme?
) : BaseParcelableItem2(id, isVisible, isEnabled, priority) {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Booleans are written as 1 or 0, and on reading any non-zero value counts as true.
        out.writeInt(if (isVisible) 1 else 0)
        out.writeInt(if (isEnabled) 1 else 0)
        out.writeInt(priority)
        out.writeParcelable(sticker, flags)
        out.writeInt(if (actionEnabled) 1 else 0)
        out.writeInt(if (actionSelected) 1 else 0)
        out.writeInt(actionIcon)
        val chatTheme = this.chatTheme
        // A 0/1 presence flag goes before the theme, so the reader knows whether ChatTheme fields
        // follow.
        if (chatTheme == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            chatTheme.writeToParcel(out, flags)
        }
    }

    override fun toString(): String {
        return "WMCOverlayStickerPreview(id=$id, isCancelableOnTouchOutside=$isVisible, " +
            "isCancelable=$isEnabled, background=$priority, sticker=$sticker, actionEnabled=$actionEnabled, " +
            "actionSelected=$actionSelected, actionIcon=$actionIcon, chatTheme=$chatTheme)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerOverlayPreview> = object : Parcelable.Creator<StickerOverlayPreview> {

            override fun createFromParcel(parcel: Parcel): StickerOverlayPreview {
                // Reads mirror writeToParcel field for field. A null id or null sticker in the
                // parcel fails with a NullPointerException.
                return StickerOverlayPreview(
                    id = parcel.readString()!!,
                    isVisible = parcel.readInt() != 0,
                    isEnabled = parcel.readInt() != 0,
                    priority = parcel.readInt(),
                    sticker = parcel.readParcelable<Sticker?>(StickerOverlayPreview::class.java.getClassLoader())!!,
                    actionEnabled = parcel.readInt() != 0,
                    actionSelected = parcel.readInt() != 0,
                    actionIcon = parcel.readInt(),
                    chatTheme = if (parcel.readInt() == 0) null else ChatTheme.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<StickerOverlayPreview?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun create(overlayId: String, sticker: Sticker): StickerOverlayBuilder {
            return StickerOverlayBuilder(overlayId, sticker)
        }
    }
}
