package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Callback for a place autocomplete lookup.
 */
public interface LookupCallback {
    /**
     * Delivers the predictions found for the searched term; an empty list when there are none or
     * the search failed.
     *
     * @param rawResults the predictions, in the order the search returned them
     */
    void onSearchResults(@NonNull List<Prediction> rawResults);
}
