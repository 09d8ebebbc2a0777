package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Callback receiving a URI.
 */
public interface UriCallback2 {

    /**
     * Called with the URI.
     *
     * @param uri the URI
     */
    void onUri(@NonNull URI uri);
}
