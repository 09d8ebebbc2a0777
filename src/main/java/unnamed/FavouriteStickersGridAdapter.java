/*
 * Feeds a grid of favourite sticker thumbnails. Each cell is inflated with the picker fragment as
 * its click listener. Binding marks the cell selected when the fragment's selectedIds holds the
 * sticker's id, then loads the thumbnail through Glide. The sticker list is a public field that
 * callers replace or fill directly.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;

public class FavouriteStickersGridAdapter extends UiThreadSafeAdapter {

    public List<Sticker> items = new ArrayList<>();

    public StickerPickerFragment clickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder superVH, int position) {
        StickerViewHolder holder = (StickerViewHolder) superVH;
        final Sticker item = items.get(position);
        FrameLayout container = holder.container;
        final StickerPickerFragment listener = clickListener;
        // Binding needs the fragment for the selection check, so a missing listener throws a
        // NullPointerException here.
        Objects.requireNonNull(listener);
        // A null sticker, or one without an id, is shown unselected.
        boolean isItemSelected = item != null && item.stickerId != null && listener.selectedIds.contains(item.stickerId);
        container.setSelected(isItemSelected);
        ImageView preview = holder.preview;
        // When the sticker or its url path is missing, only an error is logged and no image
        // request is made.
        if (item == null) {
            UiLog.error("FavouriteStickersGridAdapter", "setStickerPreview", "Invalid sticker");
        } else if (item.url.getPath() == null) {
            UiLog.error("FavouriteStickersGridAdapter", "setStickerPreview", "Invalid sticker url path");
        } else {
            // StickerUtils derives the load path from the package id and url. The placeholder
            // shows while Glide loads, and the automatic disk cache strategy leaves caching
            // choices to Glide.
            GlideRequestManager.with(preview.getContext()).load(StickerUtils.getThumbnailPathOrFallback(item.packageId, item.url))
                    .apply(GlideOptions2.placeholderOf(AttributeManager.INSTANCE.getResourceId(2130971191)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(preview);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View container = ViewInflater.inflateView(parent, 2131558682, parent, false);
        StickerViewHolder vh = new StickerViewHolder(container);
        // Every cell shares the fragment as its click listener; cells are told apart only by the
        // view passed to it.
        vh.itemView.setOnClickListener(clickListener);
        return vh;
    }

    public FavouriteStickersGridAdapter(StickerPickerFragment listener) {
        this.clickListener = listener;
        this.items = new ArrayList<>();
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView preview;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // Both lookups need the inflated layout to contain these ids; a missing id leaves the
            // field null.
            container = itemView.findViewById(R.id.container);
            preview = itemView.findViewById(R.id.preview_sticker);
        }
    }
}
