/*
 * App-side video record holding an id, title, description, thumbnail URL and video URL. It has no
 * Gson mappings.
 */
package sg.caltevia.tpg4gvoice.social.youtube

import androidx.annotation.Keep
import androidx.annotation.NonNull

@Keep
data class YouTubeVideo(

	@NonNull
	val id: String,

	@NonNull
	val title: String,

	@NonNull
	val description: String,

	@NonNull
	val thumbnailUrl: String,

	@NonNull
	val videoUrl: String)
