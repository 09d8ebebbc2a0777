/*
 * Shows a list of string pairs as a RecyclerView of images. Glide loads each image from the app's
 * assets, using the pair's second value as the asset path. The adapter keeps its own copy of the
 * list. Selection comes from the base adapter's selectedPosition and shows on each item's
 * container. Click handling is attached to each holder as it is created, through
 * bindClickListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that loads the list of assets
 */
public class ImageAdapter extends SelectableAdapter {

    public List<StringPair> items;

    public ImageAdapter(@NonNull List<StringPair> items) {
        // The list is copied, so later changes to the caller's list don't reach the adapter.
        this.items = new ArrayList<>(items);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two items with the same hash get the same id.
        return items.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder vh = ((ImageViewHolder) holder);
        vh.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        //Load image using Glide
        GlideRequestManager.with(vh.imageView.getContext())
                .load("file:///android_asset/" + items.get(position).second)
                .apply(RequestOptions.decodeTypeOf(Bitmap.class))
                .into(vh.imageView);

        // Only the item at selectedPosition is marked selected; a rebind is what clears the mark
        // on the item that was selected before.
        vh.container.setSelected(selectedPosition == position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageViewHolder vh = new ImageViewHolder(ViewInflater.inflateView(parent, R.layout.component_image_adapter_item, parent, false));
        bindClickListener(vh);
        return vh;
    }

    @NonNull
    public StringPair getItem(int position) {
        return items.get(position);
    }
}
