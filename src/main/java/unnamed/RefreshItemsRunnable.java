package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Replaces the items of a chatbot list screen with the first page the store returned, on the UI
 * thread. success is false when the request failed (the list is then emptied).
 */
public final class RefreshItemsRunnable implements Runnable {

    public final BaseListFragment<?> view;
    public final List<Identifiable> items;
    public final boolean success;

    public RefreshItemsRunnable(@NonNull MyBotsFragment view, @NonNull List<Identifiable> items, boolean success) {
        this.view = view;
        this.items = items;
        this.success = success;
    }

    public RefreshItemsRunnable(@NonNull ChatbotsStoreFragment view, @NonNull List<Identifiable> items, boolean success) {
        this.view = view;
        this.items = items;
        this.success = success;
    }

    @Override
    public void run() {
        if (view instanceof MyBotsFragment) {
            MyBotsFragment.updateItemsAndRefresh((MyBotsFragment) view, items, success);
            return;
        }
        // The same steps for the category list, which has no selection toolbar.
        view.adapter.setStoreItems(items, false);
        view.refreshLayout.setRefreshing(false);
        view.updateEmptyViews(success);
    }
}
