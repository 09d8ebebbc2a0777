package sg.caltevia.tpg4gvoice.social.youtube.response

import unnamed.AlternateKey
import unnamed.Keep
import unnamed.NonNull

@Keep
data class YouTubeSearchVideoResponse(

	@AlternateKey("id")
	@NonNull
	val id: YouTubeSearchVideoIdResponse = YouTubeSearchVideoIdResponse(),

	@AlternateKey("snippet")
	@NonNull
	val info: YouTubeVideoInfoResponse = YouTubeVideoInfoResponse()
)
