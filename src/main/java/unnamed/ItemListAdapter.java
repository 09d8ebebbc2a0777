/*
 * Abstract RecyclerView adapter that adds a category-entry row on top of BaseItemAdapter. View
 * type 2 inflates an ItemViewHolder, which is bound with the entry's name, its size as text, a
 * Glide-loaded thumbnail and a click listener built from this adapter and the entry. Every other
 * view type and holder goes to the base class, and subclasses decide what a click does through
 * onItemClicked.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

/**
 * Store Adapter of items.
 */
public abstract class ItemListAdapter<T extends StoreFragmentBase> extends BaseItemAdapter<T> {

    public ItemListAdapter(T itemEventListener) {
        super(itemEventListener);
    }

    public abstract void onItemClicked(@NonNull ChatbotCategoryEntry item);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            // Every item at a position reaching here must be a ChatbotCategoryEntry, or the cast
            // throws ClassCastException.
            ChatbotCategoryEntry item = (ChatbotCategoryEntry) items.get(position);

            vh.titleView.setText(item.name);
            // The size is shown as a bare number through String.valueOf, with no units or
            // formatting.
            vh.subtitleView.setText(String.valueOf(item.size));

            loadThumbnail(vh.thumbnail, item);

            // A new listener is set on every bind, so a recycled row always refers to the entry it
            // currently shows.
            vh.container.setOnClickListener(new ActionClickListener(this, item));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 2 is handled here. Which type a position gets is decided outside this
        // class.
        if (viewType == 2) {
            return new ItemViewHolder(ViewInflater.inflateView(parent, 2131558883, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void loadThumbnail(ImageView target, ChatbotCategoryEntry item) {
        // The placeholder drawable is resolved from a theme attribute and is shown while the
        // entry's path loads.
        GlideOptions2 options = GlideOptions2.placeholderOf(AttributeManager.INSTANCE.getResourceId(2130971176));
        GlideRequestBuilder<Drawable> request = GlideRequestManager.with(target.getContext())
                .load(item.path);
        // centerCrop scales the image to fill the thumbnail view and crops whatever overflows.
        request.centerCrop();
        request.apply(options)
                .into(target);
    }

    /**
     * Looks up the row's views once at creation, so binding does no view lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public FontTextView titleView;
        public FontTextView subtitleView;
        public ViewGroup container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.store_app_item_container);
            thumbnail = (ImageView) itemView.findViewById(R.id.store_app_item_thumbnail);
            titleView = (FontTextView) itemView.findViewById(R.id.store_app_item_title);
            subtitleView = (FontTextView) itemView.findViewById(R.id.store_app_item_subtitle);
        }
    }
}
