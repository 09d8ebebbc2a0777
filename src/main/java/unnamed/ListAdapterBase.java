package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the base functionalities related to the work of the data related to BaseSearchController<T>.
 *
 * In this case the <T> is an item that extends BaseParcelable
 *
 * @param <T> The type of the items that are handled and are bound to views
 * @param <E> The type handlers of the data that the list holds
 */
public abstract class ListAdapterBase<T extends BaseParcelable, E extends BaseSearchController<T>> extends
        UiThreadSafeAdapter<RecyclerView.ViewHolder> {
    // List of displayable items, of base type T
    public List<BaseParcelable> mItems;
    // Data source
    public BaseImagesShareFragment<T, E> mDataSource;
    public boolean mCanLoadMore;

    /**
     * The adapter starts empty and assumes more pages can be loaded until setItems says otherwise.
     */
    public ListAdapterBase(BaseImagesShareFragment<T, E> dataSource) {
        mDataSource = dataSource;
        mItems = new ArrayList<>();
        mCanLoadMore = true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the loading item. onCreateViewHolder builds a holder only for that type
        // here.
        return mItems.get(position).getType();
    }

    /**
     * @return True if the last element of the list is a loading dummy item (type 0)
     */
    public final boolean hasLoadingItem() {
        int count = mItems.size();
        // Only the last position is checked, so a type 0 item anywhere else does not count as
        // loading.
        return count != 0 && mItems.get(count - 1).getType() == 0;
    }

    /**
     * Flushes items and their types
     *
     * @param data List of T items
     */
    public void setItems(@NonNull List<? extends T> data) {
        if (mItems.equals(data)) {
            return;
        }

        // New data is refused while the loading item is shown. It is reported and dropped, and the
        // list, mCanLoadMore and the view stay unchanged.
        if (hasLoadingItem()) {
            IllegalStateReporter.reportIllegalState("setItems. Load needs to be removed before adding new items");
            return;
        }
        mCanLoadMore = data.size() == mDataSource.getLayoutResId();
        // Clear and refill in place, because mItems is a public field that callers may already
        // hold.
        mItems.clear();
        mItems.addAll(data);
        safeNotifyDataSetChanged();
    }

    /**
     * Sets or removes a dummy item at the bottom of the list that displays a loading animation
     *
     * @param add True if the dummy item should be added, false otherwise
     */
    public final void setLoadingItem(boolean add) {
        // Adding when already present, or removing when absent, does nothing.
        if (add == hasLoadingItem()) {
            return;
        }

        if (add) {
            // This item must report type 0, or hasLoadingItem stays false and each call appends
            // another one.
            mItems.add(new FileAttachmentInfo());
            safeNotifyItemInserted(getItemCount() - 1);
        } else {
            // Remove the last loading item of the list
            for (int i = mItems.size() - 1; i >= 0; --i) {
                if (mItems.get(i).getType() == 0) {
                    mItems.remove(i);
                    safeNotifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // Any type other than 0 returns a null holder from this method.
        switch (type) {
            case 0:
                viewHolder = new LoadingViewHolder(inflater.inflate(R.layout.shared_album_ui_loading_item, parent, false));
                break;
        }

        return viewHolder;
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public View loadingView;

        public LoadingViewHolder(View v) {
            super(v);
            loadingView = itemView.findViewById(R.id.loading_layout);
        }
    }

}
