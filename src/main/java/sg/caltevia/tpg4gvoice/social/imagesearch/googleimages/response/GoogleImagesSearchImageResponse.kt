/*
 * Gson model for the "image" object of a search item. Every property has a default, so a missing
 * field reads as an empty link or a size of 0.
 */
package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class GoogleImagesSearchImageResponse(

	@SerializedName("thumbnailLink")
	@NonNull
	val thumbnailLink: String = "",

	@SerializedName("thumbnailHeight")
	val thumbnailHeight: Int = 0,

	@SerializedName("thumbnailWidth")
	val thumbnailWidth: Int = 0
)
