package unnamed;

import androidx.annotation.NonNull;

/**
 * Runs the searches of an image picker, one page at a time.
 *
 * @param <T> the result type
 */
public abstract class BaseSearchController<T extends BaseParcelable> {

    /**
     * Searches one page of results starting at {@code index}; the results go to {@code listener}.
     */
    public abstract void search(@NonNull String query, int index, @NonNull SearchResultListener<T> listener);

    /**
     * Loads the page that follows the {@code offset} results already shown.
     */
    public void loadMore(@NonNull String query, int offset, @NonNull SearchResultListener<T> listener) {
        search(query, offset, listener);
    }
}
