package sg.caltevia.tpg4gvoice.social.youtube.response

import unnamed.AlternateKey
import androidx.annotation.Keep
import androidx.annotation.NonNull

/**
 * Both search and video responses use this as their snippet.
 */
@Keep
data class YouTubeVideoInfoResponse(

	@AlternateKey("title")
	@NonNull
	val title: String = "",

	@AlternateKey("description")
	@NonNull
	val description: String = ""
)
