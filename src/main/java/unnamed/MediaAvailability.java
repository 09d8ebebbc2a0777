package unnamed;

import androidx.annotation.Nullable;

/**
 * Exposes the availability of a media item and its related request
 */
public interface MediaAvailability {

    /**
     * Returns the related request, if any
     */
    @Nullable
    RecyclerViewIndicator<?> getRequest();

    /**
     * @return true if the media is available, false otherwise
     */
    boolean isAvailable();
}
