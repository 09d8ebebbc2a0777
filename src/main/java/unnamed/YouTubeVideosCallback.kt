/*
 * Handles the reply to a YouTube video list request and delivers a list of videos to the picker
 * fragment on the UI thread. An HTTP error, a missing body or a failed call each deliver an empty
 * list. A successful body is mapped to YouTubeVideo items whose thumbnail and watch URLs are
 * derived from each video id. The view must be a YouTubePickerFragment; the cast throws otherwise,
 * including when it is null.
 */
package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sg.caltevia.tpg4gvoice.social.youtube.YouTubeVideo
import sg.caltevia.tpg4gvoice.social.youtube.response.YouTubeVideosListResponse

class YouTubeVideosCallback(private val view: VideosView?) : Callback<YouTubeVideosListResponse> {

    override fun onResponse(call: Call<YouTubeVideosListResponse>, response: Response<YouTubeVideosListResponse>) {
        if (!response.isSuccessful) {
            UiLog.warn("YoutubeAPI", "fetchVideos.onResponse", "Request failed! Code=" + response.code())
            val fragment = view as YouTubePickerFragment
            // Posting an empty list still hands the fragment a result when the request fails.
            fragment.runOnUiThread(TaskRunnable2(fragment, mutableListOf<YouTubeVideo>()))
            return
        }

        val body = response.body()
        if (body == null) {
            UiLog.warn("YoutubeAPI", "fetchVideos.onResponse", "Invalid body! Code=" + response.code())
            val fragment = view as YouTubePickerFragment
            fragment.runOnUiThread(TaskRunnable2(fragment, mutableListOf<YouTubeVideo>()))
            return
        }

        LogUtils.logWithPrefix("Success! Code=", response.code(), "YoutubeAPI", "fetchVideos.onResponse")

        // Entries keep the response order, and only the id, title and description are taken from
        // each one.
        val videos = body.videos.map { youtube ->
            val info = youtube.info
            val videoId = youtube.id

            YouTubeVideo(
                id = videoId,
                title = info.title,
                description = info.description,
                thumbnailUrl = YouTubeHelper.getThumbnailUrl(videoId),
                videoUrl = YouTubeHelper.getWatchUrl(videoId)
            )
        }

        val fragment = view as YouTubePickerFragment
        fragment.runOnUiThread(TaskRunnable2(fragment, videos.toMutableList()))
    }

    /**
     * Network errors and errors while building the request or reading the reply arrive here
     * instead of onResponse, and they also yield an empty list.
     */
    override fun onFailure(call: Call<YouTubeVideosListResponse>, t: Throwable) {
        LogHelper.log("Error=", t.message, "YoutubeAPI", "fetchVideos.onFailure")
        val fragment = view as YouTubePickerFragment
        fragment.runOnUiThread(TaskRunnable2(fragment, mutableListOf<YouTubeVideo>()))
    }

}
