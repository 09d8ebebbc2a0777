/*
 * Gson model for the "id" object of a search result. It holds only "videoId", which is empty when
 * absent.
 */
package sg.caltevia.tpg4gvoice.social.youtube.response

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class YouTubeSearchVideoIdResponse(

	@SerializedName("videoId")
	@NonNull
	val videoId: String = ""
)
