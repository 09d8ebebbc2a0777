/*
 * Gson model for a video's "snippet" object, used by both search and video responses. It reads
 * title and description, each defaulting to an empty string.
 */
package sg.caltevia.tpg4gvoice.social.youtube.response

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class YouTubeVideoInfoResponse(

	@SerializedName("title")
	@NonNull
	val title: String = "",

	@SerializedName("description")
	@NonNull
	val description: String = ""
)
