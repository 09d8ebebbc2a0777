package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * An overlay tile, made of its type and its data.
 *
 * @param type the overlay tile type
 * @param data the overlay tile data
 */
data class WMCOverlayTile(val type: String, val data: BundleParcel) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WMCOverlayTile?> = object : Parcelable.Creator<WMCOverlayTile?> {
      override fun createFromParcel(parcel: Parcel): WMCOverlayTile {
        // Reads in the order writeToParcel writes: type, then data. A null for either throws.
        return WMCOverlayTile(parcel.readString()!!, parcel.readParcelable<BundleParcel?>(WMCOverlayTile::class.java.classLoader)!!)
      }

      override fun newArray(size: Int): Array<WMCOverlayTile?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  /**
   * Field order must match createFromParcel.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(type)
    out.writeParcelable(data, flags)
  }
}
