/*
 * Base for store fragments that show paginated items from a chat service controller. On creation
 * it reads the category and label arguments and then binds views, so subclasses can use storeLabel
 * while binding. Between onResume and onPause it sets itself as the controller callback and
 * attaches a scroll listener that requests the next page. Subclasses supply loadItems, the
 * page-loading hook onItemsLoaded and the page size.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

public abstract class StoreListFragment2<T extends ChatService> extends BaseListFragment<T>
        implements Toolbar.OnMenuItemClickListener, GroupInfoCallback2 {
    public static final int INITIAL_PAGE = 0;

    public EndlessScrollListener scrollListener;

    public String categoryName;

    public String storeLabel;

    public String categoryId;

    public String categoryPublicId;


    public abstract List<Identifiable> loadItems(boolean reset);

    public abstract void onItemsLoaded(int page);

    @Override
    public void onGroupInfoReady(@NonNull Identifiable groupInfoResource) {
        // Group info arrives off the UI thread and is handed to a UI-thread task.
        runOnUiThread(new TaskRunnable2(this, groupInfoResource));
    }

    public abstract int getPageSize4();

    @Override
    public boolean hasContent(boolean fromNotification) {
        // With an empty adapter, content already loaded is fetched without a reset and shown with
        // the loading flag set. If that returns null, the method reports no content.
        if (adapter.isEmpty()) {
            List<Identifiable> downloadedItems = loadItems(false);
            if (downloadedItems != null) {
                adapter.setStoreItems(downloadedItems);
                adapter.setLoadingMore(true);
                return true;
            }
        } else {
            // With existing items, they are resolved again, and the result depends on whether any
            // remain.
            resolveItems(adapter);
            return !adapter.isEmpty();
        }

        return false;
    }

    @Override
    @CallSuper
    public void bindViews() {
        super.bindViews();

        // Add scroll listener to paginate and show next resources
        scrollListener =
                new EndlessScrollListener(getPageSize4(), 4) {
                    @Override
                    public void onLoadNext() {
                        // Both checks stop repeated page requests while one is in flight or after
                        // the last page. The loading flag is set before the request.
                        if (adapter.hasMore && !adapter.isLoadingMore()) {
                            adapter.setLoadingMore(true);
                            // The current item count is passed as the offset of the next page.
                            onItemsLoaded(adapter.countMediaItems());
                        }
                    }

                    @Override
                    public void onLoadPrevious() {
                    }
                };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categoryName = getArguments().getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_NAME");
        storeLabel = getArguments().getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_LABEL");
        categoryId = getArguments().getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_ID");
        categoryPublicId = getArguments().getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_PUBLIC_ID");
        // Arguments are read before bindViews, because overrides such as the chatbot fragment
        // build their adapter from storeLabel.
        bindViews();
    }

    @Override
    public void onPause() {
        // Stops the controller before the base pause, then detaches the scroll listener so no page
        // loads start while paused.
        controller.stop();
        super.onPause();
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh() {
        // When the controller is not connected, an empty view is shown and nothing is loaded.
        if (!controller.isConnected()) {
            UiLog.error(logTag, "onRefresh", "Store is not available.");
            // Display an empty view
            showEmptyState();
            return;
        }
        // Clears the loading flag and reloads with a reset.
        adapter.setLoadingMore(false);
        loadItems(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the controller callback again on every resume, which matches the stop in onPause.
        controller.setCallback(this);
        recyclerView.addOnScrollListener(scrollListener);
    }
}
