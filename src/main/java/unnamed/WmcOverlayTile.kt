package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * An overlay tile, made of its type and its data.
 *
 * @param type the overlay tile type
 * @param data the overlay tile data
 */
data class WmcOverlayTile(val type: String, val data: BundleParcel) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WmcOverlayTile> = object : Parcelable.Creator<WmcOverlayTile> {
      override fun createFromParcel(parcel: Parcel): WmcOverlayTile {
        // Reads in the order writeToParcel writes: type, then data. A null for either throws.
        return WmcOverlayTile(parcel.readString()!!, parcel.readParcelable<BundleParcel?>(WmcOverlayTile::class.java.classLoader)!!)
      }

      override fun newArray(size: Int): Array<WmcOverlayTile?> = arrayOfNulls(size)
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
