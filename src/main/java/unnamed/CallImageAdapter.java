/*
 * Binds a RecyclerView of SketchAction items for a GifSearchController fragment. View type 2 gets
 * an image row, and every other type is built by ListAdapterBase. Binding sizes each thumbnail to
 * the fixed height thumbnailSize with a width that keeps the item's aspect ratio. It then shows a
 * loading indicator until Glide reports the bitmap ready. Loading rows only have their indicator's
 * animation cleared.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

public class CallImageAdapter extends ListAdapterBase<SketchAction, GifSearchController> {
    /**
     * Pixel size from grid_picture_base_size; used as the height of every thumbnail and as the
     * base for its width.
     */
    public int thumbnailSize;

    public CallImageAdapter(BaseImagesShareFragment<SketchAction, GifSearchController> baseImagesShareFragment) {
        super(baseImagesShareFragment);
        thumbnailSize = baseImagesShareFragment.getContext().getResources().getDimensionPixelOffset(R.dimen.grid_picture_base_size);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ordinalViewId) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        switch (ordinalViewId) {
            // Only view type 2 is built here, with the whole item view given mDataSource as its
            // click listener once at creation rather than on each bind.
            case 2: {
                viewHolder = new ImageViewHolder(layoutInflater.inflate(R.layout.item_image, parent, false));
                viewHolder.itemView.setOnClickListener(mDataSource);
                break;
            }
            default: {
                // Loading rows and any other view types come from the base adapter, and
                // onBindViewHolder below handles only ImageViewHolder and LoadingViewHolder.
                viewHolder = super.onCreateViewHolder(parent, ordinalViewId);
                break;
            }
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            BaseParcelable image = mItems.get(position);
            ViewGroup.LayoutParams params = imageHolder.thumbnail.getLayoutParams();

            // Scales the width by the thumbnail's aspect ratio at the fixed height, e.g.
            // thumbnailSize 200 with a 300x150 thumbnail gives round(200*300/150) = 400.
            int width = Math.round(thumbnailSize * image.thumbnailWidth / image.thumbnailHeight);
            params.width = width;
            params.height = thumbnailSize;
            // The params are reassigned so a recycled holder takes the new size instead of keeping
            // the previous item's.
            imageHolder.thumbnail.setLayoutParams(params);

            // Reset to visible on every bind because a recycled holder may have hidden it for an
            // earlier image.
            imageHolder.loadingView.setVisibility(View.VISIBLE);
            GlideRequestBuilder glideRequestBuilder = GlideRequestManager.with(imageHolder.thumbnail.getContext()).asBitmap();
            glideRequestBuilder.loadString(image.url);
            // Only the ready callback is overridden: it hides the loading view and returns false,
            // which under Glide's listener contract still lets the target below receive the
            // bitmap.
            final BaseGlideListener listener = new BaseGlideListener(){
                @Override
                public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, @NonNull Target target, @NonNull DataSource dataSource, boolean o) {
                    imageHolder.loadingView.setVisibility(View.GONE);
                    return false;
                }
            };
            glideRequestBuilder.listener(listener);
            glideRequestBuilder.into(new GifImageViewTarget<>(imageHolder.thumbnail));
        }

        // Separate from the image branch above; a loading row only gets its indicator's animation
        // cleared.
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.loadingView.clearAnimation();
        }
    }

    /**
     * Looks up the thumbnail and loading indicator once by ID from the inflated item_image layout.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView loadingView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.loadingView = itemView.findViewById(R.id.loading_view);
        }

    }

}
