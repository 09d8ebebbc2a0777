package unnamed

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A place prediction.
 *
 * @property placeId The id of the predicted place.
 * @property description The human-readable place description.
 */
@Parcelize
data class Prediction(val placeId: String, val description: String) : Parcelable
