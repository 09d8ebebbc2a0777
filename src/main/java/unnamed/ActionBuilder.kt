/*
 * Builds a WmcOverlayTile from a fixed type and a payload that defaults to an empty Bundle.
 */
package unnamed

import android.os.Bundle

class ActionBuilder(private val type: String) {
    private var data: BundleParcel = BundleParcel(Bundle())

    fun setData(value: BundleParcel) = apply { this.data = value }

    fun build(): WmcOverlayTile = WmcOverlayTile(type, data)
}
