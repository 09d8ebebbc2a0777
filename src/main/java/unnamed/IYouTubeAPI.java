package unnamed;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import sg.caltevia.tpg4gvoice.social.youtube.response.YouTubeSearchVideosListResponse;
import sg.caltevia.tpg4gvoice.social.youtube.response.YouTubeVideosListResponse;

/**
 * The YouTube Data API (v3) endpoints the picker calls, relative to YouTubeApiHolder's base url.
 * The headers carry the app's package and signature, the parameters the query and the API key.
 */
public interface IYouTubeAPI {

    /**
     * Videos that match a search; the fragment URL-encodes the "q" parameter itself.
     */
    @GET("search")
    Call<YouTubeSearchVideosListResponse> search(@HeaderMap Map<String, String> headers,
                                                 @QueryMap(encoded = true) Map<String, String> params);

    /**
     * The chart the picker shows before any search ("chart=mostPopular" unless configured otherwise).
     */
    @GET("videos")
    Call<YouTubeVideosListResponse> fetchDefaultVideos(@HeaderMap Map<String, String> headers,
                                                       @QueryMap Map<String, String> params);
}
