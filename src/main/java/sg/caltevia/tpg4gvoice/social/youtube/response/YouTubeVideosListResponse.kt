package sg.caltevia.tpg4gvoice.social.youtube.response

import unnamed.AlternateKey
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class YouTubeVideosListResponse(

	@AlternateKey("items")
	@NonNull
	val videos: List<YouTubeVideoResponse> = emptyList()
)
