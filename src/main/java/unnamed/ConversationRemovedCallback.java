package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Callback receiving a URI.
 */
public interface ConversationRemovedCallback {

    /**
     * Called with the URI.
     *
     * @param uri the URI
     */
    void onUri(@NonNull URI uri);
}
