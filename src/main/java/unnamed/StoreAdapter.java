/*
 * Store list adapter that adds two row kinds on top of StickerFeatureDelegate: view type 7
 * inflates a store item row and type 8 an image row, each with its own holder. Binding picks a
 * branch by holder class, fills the views from the item at that position and attaches a
 * ClickDispatcher. Every other view type and holder is handled by the parent.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.store.ui.components.StoreFontTextView;
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView;

public class StoreAdapter extends StickerFeatureDelegate {

    /**
     * Forwards the fragment to the parent with the fixed flags false and true.
     */
    public StoreAdapter(StoreFragmentBase fragment) {
        super(fragment, false, true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 7: {
                View view = ViewInflater.inflateView(parent, R.layout.store_main_item_layout, parent, false);
                return new StoreItemHolder(view);
            }
            case 8: {
                View view = ViewInflater.inflateView(parent, R.layout.store_main_image_layout, parent, false);
                return new ImageItemHolder(view);
            }
            default:
                break;
        }

        // View types other than 7 and 8 are created by the parent adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreItemHolder) {
            StoreItemHolder storeHolder = (StoreItemHolder) holder;
            // The item at this position must be a StickerMessageItem. Any other item throws
            // ClassCastException.
            StickerMessageItem item = (StickerMessageItem) items.get(position);
            // Title, subtitle and icon are filled by the inherited bind helpers from the same
            // item.
            bindTitle(item, storeHolder.title);
            bindSubtitle(item, storeHolder.subtitle);
            bindImage(item, storeHolder.icon);
            storeHolder.container.setOnClickListener(new ClickDispatcher(this, item));
        } else if (holder instanceof ImageItemHolder) {
            ImageItemHolder imageHolder = (ImageItemHolder) holder;
            // Image rows require a ChatbotScanStoreItem at this position, or the cast throws
            // ClassCastException.
            ChatbotScanStoreItem item = (ChatbotScanStoreItem) items.get(position);
            imageHolder.image.setImageResource(item.iconRes);
            imageHolder.label.setText(item.label);
            // Unlike store rows, which hand the item to the dispatcher, image rows hand it the
            // holder.
            imageHolder.itemView.setOnClickListener(new ClickDispatcher(this, imageHolder));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public static class ImageItemHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView) has set itemView, so these lookups are done
         * by the time the constructor returns.
         */
        public ImageView image = itemView.findViewById(R.id.store_main_image);
        public FontTextView label = itemView.findViewById(R.id.store_main_image_text);

        public ImageItemHolder(View itemView) {
            super(itemView);
        }
    }

    public static class StoreItemHolder extends RecyclerView.ViewHolder {
        /**
         * The container, not the whole row, receives the click listener for store rows.
         */
        public ViewGroup container = itemView.findViewById(R.id.store_item_bg_view);
        public StoreImageView icon = itemView.findViewById(R.id.store_item_image);
        public StoreFontTextView title = itemView.findViewById(R.id.store_item_title);
        public FontTextView subtitle = itemView.findViewById(R.id.store_item_subtitle);

        public StoreItemHolder(View itemView) {
            super(itemView);
        }
    }

}
