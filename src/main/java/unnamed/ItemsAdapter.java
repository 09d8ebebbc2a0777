/*
 * Binds store item rows in a RecyclerView. View type 5 gets its own row layout and holder, and
 * every other type or holder falls through to StoreItemBinder. For each row it writes the
 * description into the title and picks the subtitle text or icon from the record's expiry and
 * status. It also shows the badge label when the record is enabled and drives progress on the
 * badge. The holder remembers the last bound package id so progress binding can compare against
 * it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class ItemsAdapter extends StoreItemBinder<StoreFragmentBase> {

    public ItemsAdapter(StoreFragmentBase fragmentBase) {
        super(fragmentBase);
    }

    @Override
    public void bindButtonState(@NonNull ItemRecord record, @NonNull FontTextView text) {
        // An expired request overrides the status: the subtitle gets a fixed string and its
        // drawables are cleared, because a recycled view may still carry an icon from another row.
        if (AppUtils.isDateInPast(record.request.expirationDate, false)) {
            text.setText(2131888234);
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }

        // Status 1 shows the price, while 2–3 and 4–5 show one of two theme-resolved icons with
        // empty text. Any other status leaves the view untouched, including text and icons from a
        // previously bound row.
        switch (record.statusType) {
            case 1:
                text.setText(StoreItemsUtils.getPriceText(record));
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 2:
            case 3:
                text.setText("");
                text.setCompoundDrawablesWithIntrinsicBounds(AttributeManager.INSTANCE.getResourceId(2130971178), 0, 0, 0);
                break;
            case 4:
            case 5:
                text.setText("");
                text.setCompoundDrawablesWithIntrinsicBounds(AttributeManager.INSTANCE.getResourceId(2130971177), 0, 0, 0);
                break;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemsAdapter.ItemViewHolder) {
            final ItemsAdapter.ItemViewHolder itemHolder = (ItemsAdapter.ItemViewHolder) holder;
            final ItemRecord info = (ItemRecord) items.get(position);
            bindDescription(info, itemHolder.titleView);
            bindButtonState(info, itemHolder.subtitleView);
            itemHolder.badgeView.setLabelVisible(info.enabled);
            // The second argument is true only when this holder was last bound to the same package
            // id. previousId is updated after this call so the comparison uses the earlier
            // binding.
            bindProgress(info, TextUtils.equals(itemHolder.previousId, info.request.packageId), itemHolder.badgeView);
            itemHolder.container.setOnClickListener(new ActionClickListener(this, info));
            itemHolder.previousId = info.request.packageId;
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new ItemsAdapter.ItemViewHolder(ViewInflater.inflateView(parent, 2131558890, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public boolean setStoreItems(@Nullable List<Identifiable> items, boolean force) {
        // With force set, a list that CollectionUtils2.isEmptyCollection reports as empty is
        // refused, the current items are kept, and false is returned. Without force, any list
        // replaces the items.
        if (force && CollectionUtils2.isEmptyCollection(items))
            return false;
        this.items = items;
        safeNotifyDataSetChanged();
        return true;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        /**
         * Package id of the record last bound to this holder; it stays null until the first bind.
         */
        public String previousId;
        public StoreImageView badgeView;
        public FontTextView titleView;
        public FontTextView subtitleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            badgeView = itemView.findViewById(R.id.badge_icon);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
        }
    }
}
