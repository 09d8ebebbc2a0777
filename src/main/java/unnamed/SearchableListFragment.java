package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.api.report.ReportGenericData;
import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * <p>
 * Base class for implementing a list searchable by the users, including UI elements such as the package list,
 * the search view and the "No results" view.
 */
public abstract class SearchableListFragment<T extends ChatService> extends StoreFragmentBase<T> implements ChatbotListListener2,
    GroupInfoCallback2, BackHandler, MenuItem.OnActionExpandListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The current search query.
     */
    public String searchQuery;

    /**
     * Null after onDestroy.
     */
    public BaseItemAdapter<?> adapter;

    public CustomToolbar toolbar;

    /**
     * The package list.
     */
    public BaseRecyclerView recyclerView;

    /**
     * The "No results" text.
     */
    public TextView noResultsText;

    public View searchContainer;

    public View noResultsContainer;

    public EndlessScrollListener scrollListener;

    @Override
    public void onGroupInfoReady(@NonNull Identifiable storeItem) {
        runOnUiThread(new TaskRunnable2(this, storeItem));
    }

    @Override
    public void onSearchQuery(String query) {
        // Skips a repeat search when the text has not changed; TextUtils.equals also treats two
        // nulls as equal.
        if (!TextUtils.equals(query, searchQuery)) {
            processSearchQuery(query);
        }
    }

    @Override
    public final void onListLoaded(@Nullable String searchQuery, @Nullable List<Identifiable> items) {
        // Update the UI for the requested search (if it is the current search)
        if (!TextUtils.equals(this.searchQuery, searchQuery)) {
            return;
        }
        runOnUiThread(new ListUpdateTask(this, items, 0));
    }

    public void refreshSearch() {
        // An empty adapter starts a fresh search with the empty query; otherwise the existing
        // items are resolved again.
        if (adapter.isEmpty()) {
            processSearchQuery("");
        } else {
            resolveItems(adapter);
        }
    }

    @Override
    public final void onListUpdated(@Nullable String searchQuery, @Nullable List<Identifiable> items) {
        // Check if the search still applies
        if (!TextUtils.equals(this.searchQuery, searchQuery)) {
            return;
        }
        if (!TextUtils.isEmpty(searchQuery)) {
            // Build the analytics event for the search operation
            int resultsCount = items.size();
            int offset = adapter.getItemCount();
            ReportGenericData event;
            event = AnalyticsEvents.createEvent("ux-stickerstore-package-search");
            event.addPayload("search", searchQuery);
            event.addPayload("results-count", String.valueOf(resultsCount));
            event.addPayload("offset", String.valueOf(offset));
            AnalyticsManager.getInstance();
        }

        // Update the UI for the search (if it is the current search)
        runOnUiThread(new ListUpdateTask(this, items, 1));
    }

    /**************************************************************************************************
     ******************************     METHODS: SEARCH METHODS     ******************************
     **************************************************************************************************/

    /**
     * Starts a new search for the given query, or hides the progress view when the controller is not connected.
     */
    public final void processSearchQuery(@NonNull String searchQuery) {
        UiLog.debug(logTag, "processSearchQuery", "query = " + searchQuery);

        // check if fragment is valid
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }

        // When not connected, searchQuery is left unchanged and the search container is hidden, so
        // the no-results view can show.
        if (!controller.isConnected()) {
            searchContainer.setVisibility(View.GONE);
            adapter.setLoadingMore(false);
            updateNoResultsVisibility();
            onSearchCleared();
        } else {
            // Stored before the page load so that onListLoaded and onListUpdated recognise the
            // responses as current.
            this.searchQuery = searchQuery;

            // Clears the previous results so a new query starts from offset 0.
            adapter.setStoreItems(new ArrayList<>(), false);

            searchContainer.setVisibility(View.VISIBLE);
            updateNoResultsVisibility();
            loadSearchPage(0);
        }
    }

    public final void updateNoResultsVisibility() {
        // No-results shows only when the search container is hidden and the adapter holds nothing
        // but placeholders.
        int visibility = (searchContainer.getVisibility() != View.VISIBLE && adapter.hasOnlyPlaceholders()) ? View.VISIBLE : View.GONE;
        noResultsContainer.setVisibility(visibility);
    }

    /**************************************************************************************************
     ******************************     METHODS: OVERRIDABLE METHODS     ******************************
     **************************************************************************************************/

    /**
     * Initializer method for the implementing classes to override.
     */
    @CallSuper
    public void initViews() {
        recyclerView = getView().findViewById(2131362842);
        toolbar = getView().findViewById(2131362994);

        searchContainer = getView().findViewById(2131362918);

        noResultsContainer = getView().findViewById(2131362528);

        noResultsText = noResultsContainer.findViewById(2131363104);
        noResultsText.setText(2131888264);

        IndexedListAdapter listAdapter = (IndexedListAdapter) (adapter = new IndexedListAdapter(this, false, true));
        recyclerView.setAdapter(listAdapter);

        // Add a scroll listener to load more items when reaching the bottom
        scrollListener = new EndlessScrollListener(getPageSize2(), 4) {
            @Override
            public void onLoadNext() {
                // Guards against requesting the same page twice while a load is still running, and
                // stops once no more items exist.
                if (adapter.hasMore && !adapter.isLoadingMore()) {
                    adapter.setLoadingMore(true);
                    // The next offset is one less than the adapter's item count.
                    loadSearchPage(adapter.getItemCount() - 1);
                }
            }

            @Override
            public void onLoadPrevious() {

            }
        };

        setupToolbar();
        setupSearchView();
    }

    public void setupToolbar() {
        toolbar.inflateMenu(2131623996);
        CustomToolbar customToolbar = toolbar;
        ToolbarBackClickHandler listener = new ToolbarBackClickHandler(this);
        customToolbar.setBackActionIcon(0);
        customToolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Configures the Toolbar search view to display the correct information and respond to query events.
     */
    public void setupSearchView() {
        // Bind the SearchView component with the Toolbar, and set the Text Change Listener to this Fragment.
        toolbar.setupSearch(getActivity(), false, this, null);
        toolbar.setSearchCloseListener(new ObjectCallbackHandler(this));
    }

    public void onSearchCleared() {

    }

    public abstract void loadSearchPage(int loadOffset);

    /**
     * @return The number of elements to load per page.
     */
    public abstract int getPageSize2();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the query saved in onSaveInstanceState. It must be set before initViews and
            // the refresh in onResume.
            searchQuery = savedInstanceState.getString("state_search_query");
        } else {
            searchQuery = null;
        }

        initViews();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558898, container, false);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // A null query counts as different, so collapsing always starts an empty-query search
        // unless the query is already empty.
        if (!TextUtils.equals("", searchQuery)) {
            processSearchQuery("");
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            // Detaches the adapter from the list before dropping the reference.
            recyclerView.setAdapter(null);
        }
        adapter = null;
    }

    @Override
    public void onPause() {
        controller.start();
        controller.stop();
        super.onPause();

        // Paired with the add in onResume so only one scroll listener is registered at a time.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.addListener(this);
        controller.setCallback(this);

        recyclerView.addOnScrollListener(scrollListener);
        refreshSearch();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The key must match the one read in onActivityCreated.
        outState.putString("state_search_query", searchQuery);
        super.onSaveInstanceState(outState);
    }
}
