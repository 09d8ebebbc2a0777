/*
 * Shows installed sticker packs as detailed rows and hands every other view type to
 * StoreItemBinder. Each bind checks config.isActionModeActive(): in action mode a row shows a drag
 * handle and a delete icon and its body is disabled, otherwise the action button and row click
 * work normally. The boundId kept on each holder lets the next bind tell whether the holder is
 * being rebound to the same pack. bindProgress receives that as a flag.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView;

public class MyStickersListAdapter extends StoreItemBinder<StickerStoreMyStickersFragment> {

    /**
     * Default class constructor
     *
     * @param events Events bridge
     */
    public MyStickersListAdapter(final StickerStoreMyStickersFragment events) {
        super(events);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 5 gets the detailed row layout; every other type is created by the parent
        // binder.
        switch (viewType) {
            case 5:
                return new RowViewHolder(ViewInflater.inflateView(parent, R.layout.store_row_item_detailed_list, parent, false));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof RowViewHolder) {
            RowViewHolder holder = (RowViewHolder) viewHolder;
            // A RowViewHolder position is assumed to hold an ItemRecord; any other item type there
            // fails the cast.
            ItemRecord model = (ItemRecord) items.get(position);
            // Bind title
            bindDescription(model, holder.title);
            // Bind subtitle
            String text = (!TextUtils.isEmpty(model.formattedEnd)
                    ? model.formattedEnd : (!TextUtils.isEmpty(model.formattedStart) ? model.formattedStart : ""));
            int icon = !TextUtils.isEmpty(text) ? AttributeManager.INSTANCE.getResourceId(R.attr.ic_expire_on) : 0;
            holder.subtitle.setText(text);
            holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            // Image
            bindProgress(model, TextUtils.equals(holder.boundId, model.request.packageId), holder.image);
            if (config.isActionModeActive()) {
                holder.action.setText("");
                holder.action.setCompoundDrawablesWithIntrinsicBounds(AttributeManager.INSTANCE.getResourceId(R.attr.ic_drag_handle), 0, 0, 0);
                holder.action.setEnabled(true);
                holder.action.setOnClickListener(null);
                // In action mode the action button only starts drags, so its click listener is
                // cleared and a drag listener is set on each bind.
                holder.action.setOnTouchListener(new DragTouchListener(this, holder));
            } else {
                bindButtonState(model, holder.action);
                bindClickListener(model, holder.action);
                // The touch listener is cleared so a recycled holder does not keep the drag
                // behaviour from action mode.
                holder.action.setOnTouchListener(null);
            }
            if (config.isActionModeActive()) {
                // Icon
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setOnClickListener(v -> confirmDelete(holder));
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.icon.setOnClickListener(null);
            }
            if (config.isActionModeActive()) {
                holder.container.setEnabled(false);
                holder.container.setOnClickListener(null);
            } else {
                holder.container.setEnabled(true);
                holder.container.setOnClickListener(new ActionClickListener(this, model));
            }
            // Recorded last, after all binding, so the next bind compares against the pack this
            // holder now shows.
            holder.boundId = model.request.packageId;
        } else {
            super.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public boolean setStoreItems(@Nullable final List<Identifiable> items) {
        // When the new list is empty, the current items are kept, no change is signalled, and
        // false tells the caller nothing was replaced.
        if (CollectionUtils2.isEmptyCollection(items)) {
            return false;
        }
        this.items = items;
        safeNotifyDataSetChanged();
        return true;
    }

    /**
     * The delete icon of a row in action mode: asks to delete the row's pack. The package id and
     * the row's position go with the dialog, as StickerStoreMyStickersFragment.dispatchDialogAction
     * reads them. As in StoreFragmentBase.handleItemClick, a pack the sticker manager still holds
     * gets the uninstall error instead.
     */
    @UiThread
    public final void confirmDelete(@NonNull RowViewHolder holder) {
        // The tap can arrive while the row is being removed or the data is changing, so the row's
        // current adapter position is read here and the tap is ignored without one.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ItemRecord model = (ItemRecord) items.get(position);
        if (((StickerManagerImpl) StickerManager.getInstance()).hasSticker(model.request.packageId)) {
            StickerUtils.showUninstallErrorDialog(config);
            return;
        }
        BundleParcel params = BundleParcel.createEmpty();
        params.putSerializable("sg.caltevia.tpg4gvoice.STORE_ITEM_PACKAGE_ID", model.request.packageId);
        params.putSerializable("sg.caltevia.tpg4gvoice.POSITION", position);
        StickerUtils.showDeletePackDialog(config, params);
    }

    /**
     * Row view holder
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public ImageView icon;
        public StoreImageView image;
        public FontTextView title;
        public FontTextView subtitle;
        public FontTextView action;
        /**
         * Null until the first bind. It is the packageId of the pack this holder last showed.
         */
        public String boundId;

        public RowViewHolder(final View view) {
            super(view);
            container = view.findViewById(R.id.pack_active_container);
            icon = view.findViewById(R.id.pack_active_icon);
            action = view.findViewById(R.id.pack_action);
            image = view.findViewById(R.id.pack_image);
            title = view.findViewById(R.id.pack_title);
            subtitle = view.findViewById(R.id.pack_subtitle);
        }
    }
}
