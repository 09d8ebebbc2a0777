/*
 * Carries a shared map location with its label, text, optional URI and type, and flattens them
 * into a Parcel. The base item's latLng and descriptor getters return the location and uiText.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.URI

@ClassOnlyMarker
class LocationShareMessage(uiText: LabelledParcelable, text: String?, location: LatLng,
						   uri: URI?, type: Int) : MapPlaceItem(null, text, location, uiText), Parcelable {
	@JvmField
	val uiText: LabelledParcelable = uiText
	@JvmField
	val text: String? = text
	@JvmField
	val location: LatLng = location
	@JvmField
	val uri: URI? = uri
	override val type: Int = type

	override val latLng: LatLng
		get() = location

	override val descriptor: LabelledParcelable
		get() = uiText

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Fields are written in the same order createFromParcel reads them back, so changing one side
	 * alone misreads every later field.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeParcelable(uiText, flags)
		out.writeString(text)
		out.writeParcelable(location, flags)
		out.writeSerializable(uri)
		out.writeInt(type)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<LocationShareMessage> = object : Parcelable.Creator<LocationShareMessage> {
			override fun createFromParcel(source: Parcel): LocationShareMessage {
				// The !! turns a missing label or location in the parcel into an immediate
				// NullPointerException.
				return LocationShareMessage(source.readParcelable<LabelledParcelable>(LocationShareMessage::class.java.getClassLoader())!!,
						source.readString(),
						source.readParcelable<LatLng>(LocationShareMessage::class.java.getClassLoader())!!,
						source.readSerializable() as URI?,
						source.readInt())
			}
			override fun newArray(size: Int): Array<LocationShareMessage?> {
				return arrayOfNulls(size)
			}
		}
	}
}
