/*
 * Gson model for one search result item. It pairs the item's "link" with its nested "image"
 * object, which is read into googleImage.
 */
package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class GoogleImagesSearchItemResponse(

	@SerializedName("link")
	@NonNull
	val link: String = "",

	@SerializedName("image")
	@NonNull
	val googleImage: GoogleImagesSearchImageResponse = GoogleImagesSearchImageResponse()
)
