/*
 * A base list fragment for one paginated store category. Subclasses supply the category, page size
 * and refresh logic, and this class handles paging, controller callbacks and delivery of results
 * to the adapter. onActivityCreated reads the store label and item id from the arguments and then
 * builds the endless scroll listener. When more items exist and no load is running, that listener
 * asks the controller for the next page, starting at the adapter's media item count. onResume
 * registers the callbacks and the scroll listener, and onPause removes the scroll listener after
 * stopping the controller. Results for other labels are ignored; matching results are applied on
 * the UI thread, with a banner put first when needed.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class StoreListFragment<T extends ChatService> extends BaseListFragment<T> implements MessageCallback3, GroupInfoCallback2 {

    public static final int INITIAL_PAGE = 0;

    /**
     * Set in onActivityCreated. It must be set before any result arrives, because the result
     * callbacks call equals on it.
     */
    public String storeLabel;
    public String itemId;
    /**
     * Created in bindViews, which onActivityCreated calls before the first onResume adds the
     * listener to the RecyclerView.
     */
    public EndlessScrollListener scrollListener;

    /**
     * Returns the page size to be used on the pagination logic.
     *
     * @return page size
     */
    public abstract int getPageSize();

    /**
     * Returns the category of the store being shown.
     *
     * @return store category
     */
    public abstract String getCategory();

    /**
     * Returns the number of columns the store's items are laid out in.
     *
     * @return span count; a plain list has one
     */
    public int getSpanCount() {
        return 1;
    }

    /**
     * Refresh the store data.
     */
    public abstract void refreshData();

    @Override
    public void onGroupInfoReady(@NonNull Identifiable adapterItem) {
        // The callback may arrive on any thread, so the adapter item is handled in a task posted
        // to the UI thread.
        runOnUiThread(new TaskRunnable2(this, adapterItem));
    }

    @Override
    public boolean hasContent(boolean removeIfExpired) {
        // With an empty adapter, the items from fetchItems are loaded directly; null means nothing
        // is available, which returns false. With a non-empty adapter, resolveItems runs and the
        // result says whether anything is left.
        if (adapter.isEmpty()) {
            List<Identifiable> data = fetchItems();
            if (data != null) {
                adapter.setStoreItems(data);
                updateEmptyViews(true);
                return true;
            }
            return false;
        }
        resolveItems(adapter);
        return !adapter.isEmpty();
    }

    @CallSuper
    @Override
    public void bindViews() {
        super.bindViews();
        scrollListener = new EndlessScrollListener(getPageSize(), 4) {
            @Override
            public void onLoadNext() {
                // The loading flag is set before the request so that further scroll events cannot
                // send a second request for the same page. onItemsRefreshed and onRefresh clear
                // it.
                if (adapter.hasMore && !adapter.isLoadingMore()) {
                    adapter.setLoadingMore(true);
                    // For example, with page size 20 and 20 media items in the adapter, this sends
                    // a request for start 20 and size 20.
                    requestPage(adapter.countMediaItems());
                }
            }

            @Override
            public void onLoadPrevious() {
            }
        };
    }

    public void requestPage(int start) {
        controller.sendMessage(getCategory(), storeLabel, start, getPageSize());
    }

    @CallSuper
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getArguments is used without a null check, so the fragment must be created with an
        // arguments bundle.
        storeLabel = getArguments().getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_LABEL");
        itemId = getArguments().getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_ITEM_ID");
        bindViews();
    }

    @Override
    public void onPause() {
        controller.refresh();
        controller.stop();
        super.onPause();
        // The scroll listener is removed after super.onPause, matching onResume, where it is added
        // after super.onResume.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh() {
        // Don't allow the refresh if the store is not available
        if (!controller.isConnected()) {
            UiLog.error(logTag, "onRefresh", "Store is not available.");
            showEmptyState();
            return;
        }
        // Clearing the flag lets scroll paging request pages again after the refresh.
        adapter.setLoadingMore(false);
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.setMessageCallback(this);
        controller.setCallback(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Retrieves the store items that should be shown.
     *
     * @return the store items, or null if they are not available
     */
    public List<Identifiable> fetchItems() {
        List<Identifiable> items = controller.loadMessages(getCategory(), storeLabel, getPageSize(), false);
        if (items == null) {
            return null;
        }
        return withBanner(items);
    }

    public List<Identifiable> withBanner(List<Identifiable> item) {
        List<Identifiable> itemsWithBanner = new ArrayList<>();
        // A null or empty input gives an empty list with no banner, so the banner only ever
        // appears together with items.
        if (CollectionUtils2.isEmptyCollection(item)) {
            return itemsWithBanner;
        }
        Identifiable banner = controller.getConversation(getPageSize());
        // Show the double presence banner if necessary.
        if (banner != null & BannerUtils.shouldShowDoublePresenceNotification(getContext())) {
            itemsWithBanner.add(banner);
        }
        itemsWithBanner.addAll(item);
        return itemsWithBanner;
    }

    public void onItemsLoaded(String label, @NonNull final List<Identifiable> items) {
        // Results for a different store label are ignored.
        if (!storeLabel.equals(label)) return;
        runOnUiThread(() -> {
            // A null context means the fragment is detached, so the adapter is not touched.
            if (getContext() != null) {
                updateItems(adapter, items);
                adapter.notifyDataSetChanged();
                updateEmptyViews(true);
            }
        });
    }

    public void onItemsRefreshed(boolean hasMore, String label, @NonNull final List<Identifiable> items) {
        if (!storeLabel.equals(label)) {
            return;
        }
        // The banner list is built on the calling thread, and only the adapter update is posted to
        // the UI thread.
        final List<Identifiable> itemsWithBanner = withBanner(items);
        runOnUiThread(() -> {
            if (getContext() != null) {
                adapter.setLoadingMore(false);
                // The hasMore flag from the result decides whether the scroll listener may request
                // more pages.
                adapter.hasMore = hasMore;
                updateItems(adapter, itemsWithBanner);
                adapter.notifyDataSetChanged();
                updateEmptyViews(true);
            }
        });
    }
}
