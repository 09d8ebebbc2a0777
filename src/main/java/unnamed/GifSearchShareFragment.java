/*
 * Configures the shared image search screen for GIFs: it supplies the adapter, a
 * GifSearchController as searcher, and the layout, column and hint values. Search results are
 * delivered to the UI thread only when they match the current query.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Search screen for GIFs.
 */
public class GifSearchShareFragment extends BaseImagesShareFragment {

    public GifSearchShareFragment() {
        super();
        logTag = "GiphyGifsSearchShareFragment";
    }

    @Override
    public void onSearchResultsReady(@NonNull String query, @NonNull final List results) {
        // Results for any query other than the current searchQuery are stale and are dropped.
        if (!query.contentEquals(searchQuery)) {
            UiLog.debug(logTag, "onSearchResult", "Not the same query, discard event.");
            return;
        }
        runOnUiThread(new ActionRunnable18(this, results));
    }

    @Override
    public ListAdapterBase<SketchAction, GifSearchController> createAdapter() {
        return new CallImageAdapter(this);
    }

    @Override
    public BaseSearchController createSearcher(@Nullable Bundle savedInstanceState) {
        return new GifSearchController();
    }

    @Override
    public void performSearch(@NonNull String query) {
        super.performSearch(query);
        // The clear button is shown only when the query has non-whitespace text.
        clearButton.setVisibility(AppUtils.isWhitespaceOnly(query) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return 10;
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public int getSearchHintResId() {
        return 2131887696;
    }

    @Override
    public boolean hasSearchText(String query) {
        // Returns true for any query, including an empty one.
        return true;
    }
}
