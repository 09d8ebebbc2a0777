/*
 * Gson model that wraps the "items" array of search results. The array is declared non-null and
 * has no default value.
 */
package sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class GoogleImagesSearchItemsListResponse(

	@SerializedName("items")
	val items: List<GoogleImagesSearchItemResponse>
)
