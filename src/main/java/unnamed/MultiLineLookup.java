package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Looks up the Multi Line items: by URI, or all of a type.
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

    /**
     * The lines whose type or state matches the given flags.
     */
    @NonNull
    List<SharedUriItem> getLinesList(@LineType int lineTypeFilter);
}
