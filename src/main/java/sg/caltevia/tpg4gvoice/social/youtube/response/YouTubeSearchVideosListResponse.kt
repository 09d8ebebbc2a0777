/*
 * Gson model for a search response that maps its "items" array onto videos. The list is empty by
 * default when the array is absent.
 */
package sg.caltevia.tpg4gvoice.social.youtube.response

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class YouTubeSearchVideosListResponse(

	@SerializedName("items")
	@NonNull
	val videos: List<YouTubeSearchVideoResponse> = emptyList()
)
