package unnamed

import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import kotlinx.android.parcel.Parcelize

/**
 * A location item shown on a map.
 */
@Parcelize
class MapLocationItem(override val descriptor: LabelledParcelable,
                      override val address: String?,
                      override val latLng: LatLng,
                      override val type: Int) : MapPlaceItem(
        null,
        address,
        latLng,
        descriptor), Parcelable {
}
