package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response

import unnamed.AlternateKey
import androidx.annotation.Keep
import androidx.annotation.Nullable

@Keep
data class GoogleImagesSearchResponse(

	@AlternateKey("items")
	@Nullable
	val items: List<GoogleImagesSearchItemResponse>? = null
)
