package sg.caltevia.tpg4gvoice.social.youtube.response

import unnamed.AlternateKey
import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class YouTubeSearchVideosListResponse(

	@AlternateKey("items")
	@NonNull
	val videos: List<YouTubeSearchVideoResponse> = emptyList()
)
