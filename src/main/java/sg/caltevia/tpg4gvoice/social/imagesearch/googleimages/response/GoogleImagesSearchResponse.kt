package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response

import unnamed.AlternateKey
import unnamed.Keep
import unnamed.Nullable

@Keep
data class GoogleImagesSearchResponse(

	@AlternateKey("items")
	@Nullable
	val items: List<GoogleImagesSearchItemResponse>? = null
)
