package sg.caltevia.tpg4gvoice.social.youtube.response

import unnamed.AlternateKey
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class YouTubeVideoResponse(

	@AlternateKey("id")
	@NonNull
	val id: String = "",

	@AlternateKey("snippet")
	@NonNull
	val info: YouTubeVideoInfoResponse = YouTubeVideoInfoResponse()
)
