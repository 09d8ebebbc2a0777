package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

@SuppressLint("WMC.New.RecyclerView.Adapter")
public class StickerPickerAdapter extends ExpandableAdapter<StickerPickerAdapter.ContactItemViewHolder, StickerPickerAdapter.GridViewHolder> {

    public StickerPickerFragment listener;

    public StickerPickerAdapter(StickerPickerFragment listener, List<ConversationItemsProvider> groups) {
        super(groups);
        this.listener = listener;
    }

    /**
     * A sticker package's group row: sticker_picker_package_item.
     */
    @Override
    public ContactItemViewHolder onCreateParentViewHolder(ViewGroup parent) {
        return new ContactItemViewHolder(ViewInflater.inflateView(parent, R.layout.sticker_picker_package_item, parent, false));
    }

    /**
     * A package's child row: the grid of its stickers, whose clicks go to the picker fragment.
     */
    @Override
    public GridViewHolder onCreateChildViewHolder(ViewGroup parent) {
        GridViewHolder holder = new GridViewHolder(ViewInflater.inflateView(parent, R.layout.sticker_picker_package_grid, parent, false));
        holder.recyclerView.setAdapter(new FavouriteStickersGridAdapter(listener));
        return holder;
    }

    /**
     * Title, description and thumbnail of the package; the description row is hidden when the
     * package has none.
     */
    @Override
    public void onBindParentViewHolder(ContactItemViewHolder holder, int position, Groupable group) {
        StickerCatalog catalog = ((ConversationItemsProvider) group).source;
        holder.titleView.setText(catalog.title);
        holder.subtitleView.setText(catalog.description);
        holder.subtitleView.setVisibility(TextUtils.isEmpty(catalog.description) ? View.GONE : View.VISIBLE);
        GlideRequestManager.with(holder.avatarView.getContext()).load(catalog.thumbnail).into(holder.avatarView);
    }

    /**
     * The child is the package's StickerListHolder: its stickers fill the grid.
     */
    @Override
    public void onBindChildViewHolder(GridViewHolder holder, int position, Object child) {
        FavouriteStickersGridAdapter adapter = (FavouriteStickersGridAdapter) holder.recyclerView.getAdapter();
        adapter.items = ((StickerListHolder) child).items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter position of the first group whose provider's source package id equals
     * contactAddress, or -1. Because TextUtils.equals is used, a null address matches a null
     * package id.
     */
    public int indexOfContactAddress(String contactAddress) {
        int itemCount = getItemCount();
        // The scan covers every adapter position, including child rows, so the result is an
        // adapter position, not a group index.
        for (int i = 0; i < itemCount; i++) {
            Object c = getItem(i);
            // Only group rows that carry a ConversationItemsProvider are compared; all other rows
            // are skipped.
            boolean isEqual = (c instanceof ExpandableGroup) && (((ExpandableGroup) c).data instanceof ConversationItemsProvider);
            if (isEqual && TextUtils.equals(((ConversationItemsProvider) ((ExpandableGroup) c).data).source.packageId, contactAddress)) {
                return i;
            }
        }
        return -1;
    }

    public static class ContactItemViewHolder extends ExpandableViewHolder {
        public TextView titleView;
        public ImageView avatarView;
        public ImageView statusIcon;
        public TextView subtitleView;
        public View divider;

        public ContactItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.avatarView = itemView.findViewById(R.id.archived_avatar);
            this.statusIcon = itemView.findViewById(R.id.icon_status);
            this.subtitleView = itemView.findViewById(R.id.subtitle);
            this.divider = itemView.findViewById(R.id.view_divider);
        }

        @Override
        public void setExpanded(boolean isExpanded) {
            expanded = isExpanded;
            // arrow icon attribute for the expanded or collapsed state
            int attr = isExpanded ? 2130969587 : 2130969588;
            this.statusIcon.setImageResource(AttributeManager.INSTANCE.getResourceId(attr));
        }
    }

    /**
     * Holder for a group's child row, which shows the items in a grid.
     */
    public static class GridViewHolder extends PackageViewHolder {
        public GridRecyclerView recyclerView;

        public GridViewHolder(View view) {
            super(view);
            this.recyclerView = view.findViewById(R.id.items_grid);
        }
    }
}
