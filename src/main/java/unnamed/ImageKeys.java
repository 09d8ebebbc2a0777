package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * The key of an avatar request ({@link ImageRequest.ImageRequestBuilder#key}): the peer URI
 * that identifies the request's image source.
 */
public final class ImageKeys {

    private ImageKeys() {
    }

    /**
     * The key of the peer's image, from its normalized URI.
     */
    @NonNull
    public static URI forUri(@NonNull URI uri) {
        return forUri(uri, true);
    }

    /**
     * The key of the peer's image. When normalize is set, the key is the normalized URI, so
     * the forms of one peer's address share one key; otherwise it is the URI as given.
     */
    @NonNull
    public static URI forUri(@NonNull URI uri, boolean normalize) {
        return normalize ? UriUtils3.normalizeUri(uri) : uri;
    }
}
