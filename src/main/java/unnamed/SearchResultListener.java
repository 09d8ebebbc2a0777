package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Receives the results of an image search, possibly off the UI thread.
 *
 * @param <T> the result type
 */
public interface SearchResultListener<T extends BaseParcelable> {

    /**
     * @param searchQuery the query the results belong to
     * @param results     the results of one page, empty when nothing was found or the search failed
     */
    void onSearchResultsReady(@NonNull String searchQuery, @NonNull List<T> results);
}
