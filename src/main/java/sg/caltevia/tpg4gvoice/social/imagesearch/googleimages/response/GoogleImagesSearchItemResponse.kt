package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response

import unnamed.AlternateKey
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class GoogleImagesSearchItemResponse(

	@AlternateKey("link")
	@NonNull
	val link: String = "",

	@AlternateKey("image")
	@NonNull
	val googleImage: GoogleImagesSearchImageResponse = GoogleImagesSearchImageResponse()
)
