package sg.caltevia.tpg4gvoice.social.youtube.response

import unnamed.AlternateKey
import unnamed.Keep
import unnamed.NonNull

@Keep
data class YouTubeSearchVideosListResponse(

	@AlternateKey("items")
	@NonNull
	val videos: List<YouTubeSearchVideoResponse> = emptyList()
)
