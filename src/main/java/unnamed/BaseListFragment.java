package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;

import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Base fragment showing a refreshable list with empty, loading, error and retry views.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseListFragment<T extends ChatService> extends StoreFragmentBase<T> implements
        DeviceUtils.ConnectivityListener, SwipeRefreshLayout.OnRefreshListener 
{

    public static final int DEFAULT_STATE = 0;
    /**
     * The recycler view that shows the list items
     */
    public BaseRecyclerView<?> recyclerView;
    /**
     * The adapter of the list items
     */
    public BaseItemAdapter<?> adapter;
    /**
     * Layout shown when the list is empty
     */
    public View emptyView;
    /**
     * Layout shown while the list is loading
     */
    public View loadingView;
    /**
     * The layout that shows the error view.
     */
    public View errorView;
    /**
     * The layout that shows the retry view.
     */
    public View retryView;
    /**
     * The refresh layout used to show a swipe to refresh
     */
    public SwipeRefreshLayout refreshLayout;

    /**
     * Called after the fragment's UI is created
     */
    @CallSuper
    public void bindViews() 
    {
        // Call only after onCreateView, since getView() must be non-null. fragment_list must
        // contain every id looked up here, or later calls on these fields throw.
        recyclerView = getView().findViewById(R.id.recyclerView);
        refreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        emptyView = getView().findViewById(R.id.empty_layout);
        loadingView = getView().findViewById(R.id.cbLoadingLayout);
        errorView = getView().findViewById(R.id.cbErrorLayout);
        retryView = getView().findViewById(R.id.cbRetryBtn);

        TextView tvEmptyMessage = getView().findViewById(R.id.cb_empty_message);

        refreshLayout.setColorSchemeResources(AttributeManager.INSTANCE.getResourceId(2130971215));
        // Swipe refresh stays disabled until updateContentVisibility finds content.
        refreshLayout.setEnabled(false);

        View navigateUpView = getView().findViewById(R.id.cb_navigate_up);
        navigateUpView.setOnClickListener(new NavigateUpListener(this));

        // set the title and the empty message
        FontTextView title = getView().findViewById(R.id.cb_store_title);
        // For the chatbots store controller, getEmptyMessage() is not used, so overriding it has
        // no effect there.
        if (controller instanceof ChatbotsStoreController) 
        {
            title.setText(R.string.CHATBOTSDETAILS_HEADERV2);
            tvEmptyMessage.setText(R.string.CHATBOTSSEARCHEMPTYMESSAGE);
        } 
        else 
        {
            title.setText(R.string.general_discover_tab_category);
            tvEmptyMessage.setText(getEmptyMessage());
        }

    }

    /**
     * @return the string used for the empty message of the list
     */
    public String getEmptyMessage() 
    {
        return getString(R.string.CHATBOTSSTOREEMPTYMESSAGE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();

        // The recycler view may be null if the views were never bound. Detaching the adapter stops
        // the view from referring to it after destroy.
        if (recyclerView != null) 
        {
            recyclerView.invalidateItemDecorations();
            recyclerView.setAdapter(null);
        }

        adapter = null;
    }

    @Override
    public void onPause() 
    {
        super.onPause();

        // Assumes bindViews ran. Clearing the listener stops refresh gestures from reaching a
        // paused fragment. This unsubscribe pairs with the subscribe in onResume.
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setRefreshing(false);

        DeviceUtils.unsubscribeConnectivityEvents(this);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, boolean isWifi) 
    {
        // The connectivity callback may arrive off the UI thread, so the view update is posted to
        // it.
        runOnUiThread(new SwitchRunnable3(this));
    }

    /**
     * Lets the list be pulled to refresh (true), or not while the store is busy (false).
     */
    public void setEnableSwipeRefreshLayout(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Updates the empty, loading, error and retry views considering the current items and the given parameter
     *
     * @param shouldLoadOnResume when true, the empty view is not shown for an empty list
     */
    @CallSuper
    public void updateEmptyViews(boolean shouldLoadOnResume) 
    {
        loadingView.setVisibility(View.GONE);
        // The order matters: an empty list shows the empty view only when shouldLoadOnResume is
        // false. A list of only placeholders shows error and retry instead.
        if (adapter.isEmpty() && !shouldLoadOnResume) 
        {
            emptyView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
        } 
        else if (adapter.hasOnlyPlaceholders()) 
        {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.VISIBLE);
        } 
        else 
        {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        DeviceUtils.subscribeConnectivityEvents(this);

        refreshLayout.setOnRefreshListener(this);
        // Subscribes before updating, so connectivity changes from this point on trigger
        // refreshes.
        updateContentVisibility(shouldLoadOnResume());
    }

    /**
     * @return the value passed to {@link #updateContentVisibility(boolean)} on resume
     */
    public boolean shouldLoadOnResume() 
    {
        return true;
    }

    /**
     * Updates the views considering the current state
     *
     * @param isLoadingVisible passed on to {@link #hasContent(boolean)}
     */
    public final void updateContentVisibility(boolean isLoadingVisible) 
    {

        // With no controller, no view is touched.
        if (controller == null) {
            return;
        }

        // When offline, the list is cleared instead of loaded.
        if (!controller.isConnected()) 
        {
            showEmptyState();
            return;
        }

        // The loading view shows only for an empty list. The next check hides it again if content
        // is already available.
        if (adapter.isEmpty()) 
        {
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
        if (hasContent(isLoadingVisible)) 
        {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Clears the list and shows the empty state view
     */
    public final void showEmptyState() 
    {
        // Passes false so updateEmptyViews shows the empty view for the cleared list.
        adapter.setStoreItems(new ArrayList<>(0), false);
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        updateEmptyViews(false);
    }

    /**
     * Checks if content is available
     *
     * @param isLoadingVisible value given to {@link #updateContentVisibility(boolean)}
     * @return true if content is available, which hides the loading and empty views
     */
    public abstract boolean hasContent(boolean isLoadingVisible);

    public void refreshContent() 
    {
        // A manual refresh always passes true as isLoadingVisible.
        updateContentVisibility(true);
    }
}
