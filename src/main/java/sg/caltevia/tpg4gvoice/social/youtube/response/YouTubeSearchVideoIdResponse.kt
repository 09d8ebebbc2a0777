package sg.caltevia.tpg4gvoice.social.youtube.response

import unnamed.AlternateKey
import unnamed.Keep
import unnamed.NonNull

/**
 * Search results wrap the video id in this object under videoId.
 */
@Keep
data class YouTubeSearchVideoIdResponse(

	@AlternateKey("videoId")
	@NonNull
	val videoId: String = ""
)
