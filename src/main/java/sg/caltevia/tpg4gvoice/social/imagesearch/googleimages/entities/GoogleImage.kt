/*
 * Image entity that passes an image URL, thumbnail URL and thumbnail height and width to
 * BaseParcelable. Android rebuilds it from a Parcel through CREATOR, which calls the Parcel
 * constructor.
 */
package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.entities

import android.os.Parcel
import android.os.Parcelable
import unnamed.BaseParcelable
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
class GoogleImage : BaseParcelable {

	constructor(@NonNull imageUrl: String,
				@NonNull imageThumbnailUrl: String,
				thumbnailHeight: Int,
				thumbnailWidth: Int) : super(imageUrl, imageThumbnailUrl, thumbnailHeight, thumbnailWidth)

	constructor(@NonNull parcel: Parcel) : super(parcel)

	override fun getType(): Int = 1

	companion object {

		@JvmField
		@NonNull
		val CREATOR = GoogleImageCreator()
	}

	class GoogleImageCreator : Parcelable.Creator<GoogleImage> {

		override fun createFromParcel(parcel: Parcel): GoogleImage = GoogleImage(parcel)

		override fun newArray(size: Int): Array<GoogleImage?> = arrayOfNulls(size)
	}
}
