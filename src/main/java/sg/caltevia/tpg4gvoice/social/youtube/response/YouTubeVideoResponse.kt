/*
 * Gson model for one video-list item. Unlike a search result, its "id" is a plain string rather
 * than a nested object, and it sits alongside the snippet info.
 */
package sg.caltevia.tpg4gvoice.social.youtube.response

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class YouTubeVideoResponse(

	@SerializedName("id")
	@NonNull
	val id: String = "",

	@SerializedName("snippet")
	@NonNull
	val info: YouTubeVideoInfoResponse = YouTubeVideoInfoResponse()
)
