package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response

import unnamed.AlternateKey
import androidx.annotation.Keep
import androidx.annotation.NonNull

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
@Keep
data class GoogleImagesSearchImageResponse(

	@AlternateKey("thumbnailLink")
	@NonNull
	val thumbnailLink: String = "",

	@AlternateKey("thumbnailHeight")
	val thumbnailHeight: Int = 0,

	@AlternateKey("thumbnailWidth")
	val thumbnailWidth: Int = 0
)
