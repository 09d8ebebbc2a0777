/*
 * Parcels an overlay tile sheet. createFromParcel must read back in exactly the order
 * writeToParcel writes: an int type, the title, a tile count and each tile, then a presence flag
 * and the theme.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

@ClassOnlyMarker
data class WMCOverlayTilesSheetType(val sheetType: Int, val title: CharSequence, val tiles: List<WmcOverlayTile>, val chatTheme: ChatTheme?) : ParcelableValue(sheetType) {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        TextUtils.writeToParcel(title, dest, flags)
        // The count comes before the tiles so the reader knows how many to read; three tiles write
        // 3 and then three records.
        dest.writeInt(tiles.size)
        tiles.forEach {
            it.writeToParcel(dest, flags)
        }

        if (chatTheme == null) {
            // A 0 marks a missing theme and is read back as null.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            chatTheme.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<WMCOverlayTilesSheetType> {
        override fun createFromParcel(parcel: Parcel) = WMCOverlayTilesSheetType(
                parcel.readInt(),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                mutableListOf<WmcOverlayTile>().apply {
                    repeat(parcel.readInt()) { _ ->
                        this.add(WmcOverlayTile.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else ChatTheme.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = Array<WMCOverlayTilesSheetType?>(size) { null }
    }
}
