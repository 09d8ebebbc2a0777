package unnamed;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response.GoogleImagesSearchResponse;

/**
 * Outcome of one Google image search request (GoogleImagesCallback).
 */
public interface ImageSearchListener {

    /** The request succeeded with a body. */
    void onResults(@NonNull GoogleImagesSearchResponse response);

    /** The request failed, or came back without a body. */
    void onError();
}
