/*
 * Shows a list of ResourceTextEntry items as image tiles with a title and marks the tile at the
 * selected position. Each row loads its image with GlideRequestManager from the entry's text and
 * its title from titleResId. A click listener is attached when each holder is created.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;

/**
 * Custom recyclerView adapter for image item
 */
public class ImageItemAdapter extends SelectableAdapter {

    /**
     * Backing list, kept by reference. getItemCount and binding read it directly, so changes only
     * appear after the adapter is notified.
     */
    public List<ResourceTextEntry> items;

    /**
     * Constructor
     *
     * @param items the items to be shown
     */
    public ImageItemAdapter(@NonNull List<ResourceTextEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The entry's text field is passed to load as the image source; it is not shown as text.
        GlideRequestManager.with(viewHolder.imageView.getContext())
                .load(items.get(position).text)
                .apply(new GlideOptions2())
                .into(viewHolder.imageView);

        // Only the row whose position equals selectedPosition is marked selected, so rebinding a
        // recycled view clears any old selection.
        viewHolder.container.setSelected(selectedPosition == position);
        viewHolder.titleView.setText(items.get(position).titleResId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflateView(parent, 2131558864, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);
        // Each holder gets its click listener once, when created, not on every bind.
        bindClickListener(vh);
        return vh;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public TextView titleView;
        public ImageView imageView;

        /**
         * Constructor
         *
         * @param v the view associated to this holder
         */
        public ItemViewHolder(@NonNull View v) {
            super(v);
            this.container = v.findViewById(R.id.chat_wallpaper_item_image_layout);
            this.imageView = v.findViewById(R.id.chat_setting_item_image);
            this.titleView = v.findViewById(R.id.chat_setting_item_title);
        }
    }

}
