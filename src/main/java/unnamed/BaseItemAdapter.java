package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.WMCViewPager;
import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the functionality to fill the store with different {@link Identifiable} items by inflating different layouts
 * and notifying the UI in case of changes in the identifiable collection associated with it.
 * Also provides infinite scroll which consists on adding a new entry that works as a progress bar at the
 * bottom of the {@link BaseRecyclerView} and load more items that will be added after the current ones.
 */
public abstract class BaseItemAdapter<T extends StoreFragmentBase>
        extends UiThreadSafeAdapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the page size used to decide whether more pages are expected.
     */
    public T config;

    /**
     * setStoreItems stores the caller's list itself. Later changes made through this adapter also
     * change that list.
     */
    public List<Identifiable> items;
    /**
     * Starts true. It becomes false once an empty page or one shorter than the page size arrives.
     */
    public boolean hasMore;

    public String tag;

    public BaseItemAdapter(T config) {
        this.config = config;
        this.items = new ArrayList<>();
        this.hasMore = true;
        this.tag = this.getClass().getSimpleName();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here must be handled by onCreateViewHolder, or creating the holder
        // throws.
        return items.get(position).getType();
    }

    /**
     * First it will search for a identifiable equal to the new one given as parameter.
     * If the identifiable exists, the new one will replace it.
     * Otherwise it will add the new identifiable to the collection.
     *
     * @param storeItem The store item to add/update with
     * @param index Index at which to add/update
     */
    public final void replaceOrInsertItem(@NonNull final Identifiable storeItem, int index) {
        // contains searches the whole list, but set uses the given index. When an equal item
        // exists, index must be its position.
        if (items.contains(storeItem)) {
            items.set(index, storeItem);
            safeNotifyItemChanged(index);
        } else {
            items.add(index, storeItem);
            safeNotifyItemInserted(index);
        }
    }

    /**
     * Adds items to identifiable collection only if the list recieved as parameter is not empty. Otherwise the adapter
     * will not execute the instruction as the flag {@code hasMore} will be set to false.
     *
     * @param storeItems List of items that will be added to the identifiable collection
     */
    public final void addStoreItems(@Nullable List<Identifiable> storeItems) {
        if (CollectionUtils2.isEmptyCollection(storeItems)) {
            // An empty or null page marks the end of pagination.
            hasMore = false;
            return;
        }

        // Appending while the progress row is last would leave that row between old and new items.
        if (isLoadingMore()) {
            IllegalStateReporter.reportIllegalState("addStoreItems. Load needs to be removed before adding new items");
            return;
        }

        // A full page implies more may follow. With page size 20, 20 items keep hasMore true and
        // 19 set it false.
        hasMore = storeItems.size() >= config.getPageSize();
        int oldListSize = getItemCount();
        items.addAll(storeItems);
        safeNotifyItemRangeInserted(oldListSize, storeItems.size());
    }

    /**
     * @return Number of items within the Identifiable list whose type is 5 or 7
     */
    public int countMediaItems() {
        int mediaListSize = 0;
        for (Identifiable item : items) {
            int type = item.getType();
            switch (type) {
                case 5:
                case 7:
                    mediaListSize++;
                    break;
                default:
                    // noop
            }
        }
        return mediaListSize;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            // The banner row is assumed to be the first item, and that item must be a FilterGroup.
            FilterGroup banners = (FilterGroup) items.get(0);
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;

            StoreItemsAdapter adapter = (StoreItemsAdapter) bannerHolder.pager.getAdapter();
            // The pager's adapter is reused across binds. Only its data is swapped so the pager is
            // not rebuilt.
            if (adapter == null) {

                adapter = new StoreItemsAdapter(config, banners);
                bannerHolder.pager.setAdapter(adapter);
            } else {
                adapter.items = banners;
                adapter.notifyDataSetChanged();
            }
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
            // Reset on every bind because the same holder can be reused.
            progressHolder.progressView.clearAnimation();
            progressHolder.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only banner (0) and progress (3) rows are built here. Any other type throws unless a
        // subclass overrides this.
        switch (viewType) {
            case 0:
                return new BannerViewHolder(inflater.inflate(R.layout.fragment_filter_list_banner, parent, false));
            case 3:
                return new ProgressViewHolder(inflater.inflate(R.layout.view_list_progress, parent, false));
            default:
                throw new UnsupportedOperationException(
                        "View type is not supported. ViewType: " + viewType);
        }
    }

    /**
     * Checks whether this adapter has any data or not
     * This method is used in order to validate whether the view should be shown or the empty view.
     *
     * @return {@code true} if list is empty, {@code false} otherwise
     */
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Checks if the identifiable collection is filled only with placeholders (items of type 0 or 8).
     *
     * @return Whether the list consists of only placeholders
     */
    public final boolean hasOnlyPlaceholders() {
        // Counts items that are not placeholders. An empty list counts as only placeholders.
        int comparison = 0;
        for (Identifiable item : items) {
            switch (item.getType()) {
                case 0:
                case 8:
                    continue;
                default:
                    comparison++;
            }
        }
        return comparison == 0;
    }

    /**
     * @return {@code true} if {@code items} list has a progress view inserted as last item
     */
    public final boolean isLoadingMore() {
        int count = items.size();
        // Only the last item is checked. A progress row elsewhere is not detected.
        return count != 0 && items.get(count - 1).getType() == 3;
    }

    /**
     * Will simply scan the entire list of identifiable items until it finds a item that is equal
     * to the one given as parameter.
     * If the item exists it will remove it (and update the view) and stop the loop.
     *
     * @param item item to remove
     */
    public final void removeItem(@NonNull Identifiable item) {
        for (int i = 0; i < items.size(); i++) {
            if (i >= items.size()) {
                continue;
            }

            Identifiable i1 = items.get(i);
            if (i1.equals(item)) {
                // Only the first equal item is removed.
                this.items.remove(i);
                safeNotifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Sets the {@code loadMore} flag and updates the view accordingly.
     * If the item has been added/removed, the view notifies the UI about it
     *
     * @param loadMore {@code true} if the view should show the progress bar
     */
    public final void setLoadingMore(boolean loadMore) {
        // Avoid unnecessary work
        if (loadMore == isLoadingMore()) {
            return;
        }

        // Add new item
        if (loadMore) {
            // The progress row is always appended at the end, which isLoadingMore relies on.
            items.add(new LoadingItem());
            safeNotifyItemInserted(getItemCount() - 1);
        } else { // Remove item
            // Scans from the end and removes only the last progress row found.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getType() == 3) {
                    items.remove(i);
                    safeNotifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /**
     * @see #setStoreItems(List, boolean)
     *
     * @param storeItems The new list of elements to show
     * @return {@code true} if data set has changed, {@code false} otherwise
     */
    public boolean setStoreItems(@Nullable List<Identifiable> storeItems) {
        // An empty or null list keeps the current items.
        return this.setStoreItems(storeItems, true);
    }

    /**
     * Replaces all the items inside the list by the parameter received.
     * If the list given as parameter is equal to the one inside the component, the update is skipped.
     * Otherwise, the {@code hasMore} flag is calculated accordingly and the view is updated.
     *
     * @param storeItems List of items that will be shown on the view
     * @param keepExistingList Tells if the already existing list should be kept in case we receiving
     * an empty/null collection
     * @return {@code true} if data set has changed, {@code false} otherwise
     */
    public boolean setStoreItems(@Nullable List<Identifiable> storeItems,
                                 boolean keepExistingList) {
        if (keepExistingList && CollectionUtils2.isEmptyCollection(storeItems)) {
            return false;
        }

        // Compared element by element. An equal new list is ignored and the old instance is kept.
        if (items.equals(storeItems)) {
            return false;
        }

        // Rejected while the progress row is shown. The caller gets false and must set the items
        // again later.
        if (isLoadingMore()) {
            UiLog.trace(tag, "setStoreItems", "Load more is in progress. It should finish before changing the data set");
            return false;
        }

        hasMore = storeItems != null && storeItems.size() >= config.getPageSize();
        items = storeItems != null ? storeItems : new ArrayList<Identifiable>();
        safeNotifyDataSetChanged();

        return true;
    }

    /**
     * Will simply scan the entire list of identifiable items, replacing every item that is equal
     * to the one given as parameter, also inside listed items, and updating the view.
     *
     * @param item item to update
     */
    public final void updateNestedItem(@NonNull Identifiable item) {
        for (int i = 0; i < items.size(); i++) {
            if (i >= items.size()) {
                continue;
            }

            boolean hasBeenUpdated = false;
            Identifiable identifiable = items.get(i);

            // Is listed store item
            if (identifiable.getType() == 1) {
                ListItem listStoreItem = (ListItem) identifiable;
                List<Identifiable> listItems = listStoreItem.items;

                // Loop through all listed items
                for (int j = 0; j < listItems.size(); j++) {
                    Identifiable dataItem = listItems.get(j);

                    // Update matching items
                    if (dataItem.equals(item)) {
                        listItems.set(j, item);
                        hasBeenUpdated = true;
                    }
                }

                // Update view if needed
                if (hasBeenUpdated) {
                    items.set(i, (Identifiable) listStoreItem);
                    safeNotifyItemChanged(i);
                }
            } else if (items.get(i).equals(item)) {
                items.set(i, item);
                safeNotifyItemChanged(i);
            }
        }
    }

    /**
     * Over all the items on the visible range of the list view, the ones equal to the object received
     * as parameter are replaced by it and the view is updated.
     *
     * @param rView The {@link BaseRecyclerView} object where the visible items will be changed and it
     * is the source for the first and last visible items
     * @param item The {@link Identifiable} item that will be inserted on the identifiable list
     */
    public void refreshVisibleItem(@NonNull BaseRecyclerView rView, @NonNull Identifiable item) {
        int firstVisibleItem = rView.getFirstVisiblePosition();
        int lastVisibleItem = rView.getLastVisiblePosition();
        // Make sure that the data adapter was already initialized
        if (firstVisibleItem == -1 || lastVisibleItem == -1) {
            return;
        }

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // Visible positions can exceed the list size, for example after items were removed, so
            // those are skipped.
            if (i >= items.size()) {
                continue;
            }
            Identifiable currentItem = items.get(i);
            if (currentItem.equals(item)) {
                items.set(i, item);
                safeNotifyItemChanged(i);
            }
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public WMCViewPager pager;

        public BannerViewHolder(View pItemView) {
            super(pItemView);
            pager = (WMCViewPager) itemView.findViewById(R.id.filter_list_banners_view_pager);
            // Pages advance automatically every 5 seconds.
            pager.setAutoPageTime(5000L);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public View progressView;

        public ProgressViewHolder(View pItemView) {
            super(pItemView);
            progressView = itemView.findViewById(R.id.load_more_progress);
        }
    }
}
