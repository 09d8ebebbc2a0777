/*
 * Adapter that binds type-5 rows to a simple store list layout and passes every other row to the
 * base binder. Each bound row gets a description, an optional label, an optional running index, a
 * button and its click handler, a progress view and expiry dimming. The holder remembers the
 * package id it last showed, so progress binding can tell whether the holder is being rebound to
 * the same package.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreFontTextView;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class IndexedListAdapter extends StoreItemBinder<StoreFragmentBase> {

    /**
     * {@code true} to render the 1-based item index in the position indicator.
     */
    public boolean showIndex;

    /**
     * When true, the badge label is shown or hidden according to the item's enabled flag; when
     * false, the label visibility is left untouched.
     */
    public boolean showLabel;

    public IndexedListAdapter(@NonNull StoreFragmentBase delegate, boolean showIndex, boolean showLabel) {
        super(delegate);
        this.showIndex = showIndex;
        this.showLabel = showLabel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The holder is only an ItemViewHolder for view type 5, so the item at this position
            // is cast to ItemRecord.
            ItemRecord item = (ItemRecord) items.get(position);

            bindDescription(item, holder.badge);

            if (showLabel){
                holder.badge.setLabelVisible(item.enabled);
            }

            if (showIndex) {
                holder.indexLabel.setVisibility(View.VISIBLE);

                // The index counts only type-5 rows. It starts at position + 1 and drops by one
                // for each earlier row of another type. For example, with types [5, 3, 5, 5] at
                // position 3, it starts at 4, loses 1 for the type-3 row, and shows 3.
                int index = position + 1;
                for (int i = 0; i < position; i++) {
                    if (items.get(i).getType() != 5) {
                        index--;
                    }
                }
                holder.indexLabel.setText(String.valueOf(index));
            } else {
                holder.indexLabel.setVisibility(View.GONE);
            }

            bindButtonState(item, holder.title);
            bindClickListener(item, holder.title);
            // The flag is true when the holder last showed the same package id. That lets progress
            // binding distinguish rebinding the same package from a recycled holder that now shows
            // a different one.
            bindProgress(item, TextUtils.equals(holder.boundId, item.request.packageId),
                    holder.avatar);

                // Expired items are drawn at half opacity but still get a click listener.
                boolean dateInPast = AppUtils.isDateInPast(item.request.expirationDate, false);
                holder.container.setAlpha(dateInPast ? 0.5f : 1.0f);
                holder.container.setOnClickListener(new ActionClickListener(this, item));

            // The id is recorded only after all binding, so the comparison above always sees the
            // previous bind's id.
            holder.boundId = item.request.packageId;
        } else {
            // Rows that are not ItemViewHolders are bound by the base class.
            super.onBindViewHolder(viewHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 5 uses this layout; other types are created by the base class.
        if (viewType == 5) {
            View itemView = ViewInflater.inflateView(parent,
                    R.layout.store_simple_list_adapter_item, parent, false);
            return new ItemViewHolder(itemView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * View holder for a store list item.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public StoreImageView avatar;
        public StoreFontTextView badge;
        public FontTextView title;
        public FontTextView indexLabel;
        public String boundId;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.list_item_container);
            avatar = itemView.findViewById(R.id.avatar);
            badge = itemView.findViewById(R.id.badge);
            title = itemView.findViewById(R.id.title);
            indexLabel = itemView.findViewById(R.id.index);
        }

    }
}
