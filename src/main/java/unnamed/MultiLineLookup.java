package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

/**
 * Looks up a Multi Line item by its URI.
 */
public interface MultiLineLookup {

    /**
     * Look for the specified Shared Uri
     *
     * @param uri URI to be checked
     * @return The item. Null if item was not found
     */
    @Nullable
    SharedUriItem findItemByUri(@NonNull URI uri);
}
