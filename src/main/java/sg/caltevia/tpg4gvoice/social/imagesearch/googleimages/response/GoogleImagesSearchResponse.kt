/*
 * Gson model for the same "items" array, but nullable with a null default. Callers must handle a
 * response that has no items.
 */
package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import androidx.annotation.Nullable

@Keep
data class GoogleImagesSearchResponse(

	@SerializedName("items")
	@Nullable
	val items: List<GoogleImagesSearchItemResponse>? = null
)
