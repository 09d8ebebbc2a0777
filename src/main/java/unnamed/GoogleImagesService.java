package unnamed;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response.GoogleImagesSearchResponse;

/**
 * Interface used to execute Google Images search requests.
 */
public interface GoogleImagesService {

    /**
     * The path is fixed as "."; every variable part of the request comes from the two maps: the
     * first is sent as headers (GoogleImagesController's app package and certificate), the second
     * as the query, whose values the controller has URL-encoded already.
     */
    @GET(".")
    @androidx.annotation.NonNull
    Call<GoogleImagesSearchResponse> searchImages(
            @HeaderMap @androidx.annotation.NonNull Map<String, String> searchParams,
            @QueryMap(encoded = true) @androidx.annotation.NonNull Map<String, String> queryParams);
}
