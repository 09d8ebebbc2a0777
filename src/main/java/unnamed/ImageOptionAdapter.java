/*
 * RecyclerView adapter showing one image per entry of a typed array resolved from the theme
 * attribute images_array. The item count is the array length, each holder shows the resource at
 * its position scaled to fit centre, and item ids equal positions. Click handling comes from the
 * base class through bindClickListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

public class ImageOptionAdapter extends SelectableAdapter {

    /**
     * Loaded once in the constructor and read for both the item count and every bind.
     */
    public TypedArray resourceIds;

    public ImageOptionAdapter(@NonNull Context context) {
        AttributeManager attributes = AttributeManager.INSTANCE;
        // The attribute is first resolved to an array resource id through AttributeManager, then
        // read as a typed array.
        resourceIds = context.getResources().obtainTypedArray(attributes.getResourceId(R.attr.images_array));
    }

    @Override
    public int getItemCount() {
        return resourceIds.length();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        imageViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Falls back to 0 when the entry at this position holds no resource id.
        imageViewHolder.imageView.setImageResource(resourceIds.getResourceId(position, 0));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View itemView = ViewInflater.inflateView(parent, R.layout.item_image_option, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(itemView);
        // Each new holder is wired to the base class click handling before it is returned.
        bindClickListener(imageViewHolder);
        return imageViewHolder;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.chat_image_view);
        }
    }

    /**
     * True once a toolbox controller has taken the adapter (it sets the selection listener).
     */
    public boolean isInitialized() {
        return selectionListener != null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays stable only while the array is unchanged.
        return position;
    }
}
