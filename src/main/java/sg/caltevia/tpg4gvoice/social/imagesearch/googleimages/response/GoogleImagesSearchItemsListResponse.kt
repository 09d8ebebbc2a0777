package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response

import unnamed.AlternateKey
import androidx.annotation.Keep

/**
 * Items has no default, so every construction must supply a list.
 */
@Keep
data class GoogleImagesSearchItemsListResponse(

	@AlternateKey("items")
	val items: List<GoogleImagesSearchItemResponse>
)
