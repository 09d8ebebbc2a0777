/*
 * Builds YouTube thumbnail and watch URLs from a video ID and turns "&name=value" query pairs into
 * an ordered map.
 */
package unnamed

import android.app.Activity
import java.util.regex.Matcher
import java.util.regex.Pattern

object YouTubeHelper {
    /**
     * One Matcher is shared by all calls, and queryParamsToMap locks on it because a Matcher keeps
     * per-match state.
     */
    private val paramsMatcher: Matcher = Pattern.compile("&(\\w+)=(\\w+)").matcher("")

    @JvmStatic
    fun getThumbnailUrl(videoId: String) =
            "https://i.ytimg.com/vi/$videoId/mqdefault.jpg"

    @JvmStatic
    fun getWatchUrl(videoId: String) =
            "https://www.youtube.com/watch?v=$videoId"

    @JvmStatic
    fun openVideo(activity: Activity, videoUrl: String) {
        getVideoId(videoUrl)
        UiLog.error("YouTubeHelper", "openYoutubeVideo", "Invalid youtube video id!")
    }

    /**
     * The "&name=value" pairs of a query part, e.g. "&chart=mostPopular" gives {chart=mostPopular}.
     */
    @JvmStatic
    fun queryParamsToMap(queryPart: String): Map<String, String> {
        // Insertion order is kept; a repeated name keeps its first position but its last value.
        val params = LinkedHashMap<String, String>()
        synchronized(paramsMatcher) {
            paramsMatcher.reset(queryPart)
            // Only pairs that start with "&" and use word characters match, so in "a=1&q=x-y" only
            // q=x is found.
            while (paramsMatcher.find()) {
                params[paramsMatcher.group(1)!!] = paramsMatcher.group(2)!!
            }
        }
        return params
    }

    @JvmStatic
    fun getVideoId(videoUrl: String): String? = null

    @JvmStatic
    fun hasVideoLink(messageText: String): Boolean = false
}
