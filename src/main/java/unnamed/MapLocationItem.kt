package unnamed

import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import kotlinx.android.parcel.Parcelize

/**
 * A location item shown on a map.
 */
@Parcelize
class MapLocationItem(override val uiText: ContactName,
                      override val address: String?,
                      override val location: LatLng,
                      override val type: Int) : MapPlaceItem(
        null,
        address,
        location,
        uiText), Parcelable {
}
