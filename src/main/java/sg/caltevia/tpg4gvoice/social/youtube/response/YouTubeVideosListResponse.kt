package sg.caltevia.tpg4gvoice.social.youtube.response

import unnamed.AlternateKey
import unnamed.Keep
import unnamed.NonNull

@Keep
data class YouTubeVideosListResponse(

	@AlternateKey("items")
	@NonNull
	val videos: List<YouTubeVideoResponse> = emptyList()
)
