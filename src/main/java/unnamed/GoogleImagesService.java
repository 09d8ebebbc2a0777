package unnamed;

import java.util.Map;

import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response.GoogleImagesSearchResponse;

/**
 * Interface used to execute Google Images search requests.
 */
public interface GoogleImagesService {

    /**
     * The path is fixed as "."; every variable part of the request comes from the two maps.
     */
    @HttpGet(".")
    @androidx.annotation.NonNull
    Call2<GoogleImagesSearchResponse> searchImages(
            @ParameterMarker @androidx.annotation.NonNull Map<String, String> searchParams,
            @QueryMapParam @androidx.annotation.NonNull Map<String, String> queryParams);
}
