/*
 * Turns a Retrofit search response into YouTubeVideo items and calls presenter.openVideos exactly
 * once per outcome. A non-2xx code, a missing body or a transport failure each produce an empty
 * list. Otherwise each item's video id builds both its thumbnail and its watch URL.
 */
package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sg.caltevia.tpg4gvoice.social.youtube.YouTubeVideo
import sg.caltevia.tpg4gvoice.social.youtube.response.YouTubeSearchVideosListResponse

class YouTubeSearchCallback(private val presenter: VideosView) :
    Callback<YouTubeSearchVideosListResponse> {

    override fun onResponse(
        call: Call<YouTubeSearchVideosListResponse>,
        response: Response<YouTubeSearchVideosListResponse>
    ) {
        // isSuccessful is true only for codes 200 to 299; any other code is logged and shown as no
        // results.
        if (response.isSuccessful == false) {
            LogUtils.logWithPrefix("Request failed! Code=", response.code(), "YoutubeAPI", "searchVideos.onResponse")
            presenter.openVideos(ArrayList())
            return
        }
        // A successful response can still carry a null body, which is treated like a failed
        // request.
        if (response.body() == null) {
            LogUtils.logWithPrefix("Invalid body! Code=", response.code(), "YoutubeAPI", "searchVideos.onResponse")
            presenter.openVideos(ArrayList())
            return
        }
        LogUtils.logWithPrefix("Success! Code=", response.code(), "YoutubeAPI", "searchVideos.onResponse")
        val responseApiVideos = response.body()!!.videos

        val videos: ArrayList<YouTubeVideo> =
            if (responseApiVideos.isEmpty()) {
                ArrayList()
            } else {
                val apiVideosSize = responseApiVideos.size

                val videos = ArrayList<YouTubeVideo>(apiVideosSize)

                for (apiVideo in responseApiVideos) {
                    val apiVideoInfo = apiVideo.info
                    val videoId = apiVideo.id.videoId
                    val videoTitle = apiVideoInfo.title
                    val videoDesc = apiVideoInfo.description
                    val videoThumbnailUrl = YouTubeHelper.getThumbnailUrl(videoId)
                    val videoUrl = YouTubeHelper.getWatchUrl(videoId)
                    videos += YouTubeVideo(videoId, videoTitle, videoDesc, videoThumbnailUrl, videoUrl)
                }
                videos
            }
        presenter.openVideos(videos)
    }

    /**
     * Retrofit calls this on network errors or when the response cannot be converted.
     */
    override fun onFailure(call: Call<YouTubeSearchVideosListResponse>, t: Throwable) {
        UiLog.error("YoutubeAPI", "searchVideos.onFailure", "Error=" + t.message)
        presenter.openVideos(ArrayList())
    }
}
