/*
 * Binds image search results to a RecyclerView. Each thumbnail is sized to a fixed height, with a
 * width that keeps the image's aspect ratio, and is then loaded with Glide while a progress
 * indicator shows. Image rows are view type 1 and use the data source as their click listener; the
 * base adapter creates every other view type. The listener attached on each bind hides the
 * indicator whether the load succeeds or fails.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;
import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.entities.GoogleImage;

public class GoogleImageAdapter extends ListAdapterBase<GoogleImage, GoogleImagesController> {
    /**
     * Row height in pixels, read once from a dimension resource when the adapter is built.
     */
    public int thumbnailSize;

    public GoogleImageAdapter(GoogleImagesShareFragment controller) {
        super(controller);
        thumbnailSize = controller.getContext().getResources().getDimensionPixelOffset(2131165721);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ImageViewHolder) {
            final ImageViewHolder imgViewHolder = (ImageViewHolder) viewHolder;
            BaseParcelable image = mItems.get(pos);

            ViewGroup.LayoutParams layoutParams = imgViewHolder.image.getLayoutParams();
            // Width scales by the thumbnail's aspect ratio: with thumbnailSize 200 and a 300 by
            // 150 thumbnail, the width is 200 * 300 / 150 = 400.
            layoutParams.width = Math.round(thumbnailSize * image.thumbnailWidth / image.thumbnailHeight);
            layoutParams.height = thumbnailSize;
            imgViewHolder.image.setLayoutParams(layoutParams);
            // The spinner is hidden in onResourceReady or onLoadFailed once the load finishes.
            imgViewHolder.progressBar.setVisibility(View.VISIBLE);
            GlideRequestBuilder<Drawable> request = GlideRequestManager.with(imgViewHolder.image.getContext()).load(image.url);
            int width = layoutParams.width;
            int height = layoutParams.height;
            // Glide decodes at exactly the laid-out width and height, so the bitmap matches the
            // view; AUTOMATIC lets Glide choose what it keeps in its disk cache.
            GlideRequestBuilder sizedRequest = request.apply(new GlideOptions2().override(width, height).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
            BaseGlideListener listener = new BaseGlideListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @NonNull Object model, @NonNull Target target, boolean isFirstResource) {
                    super.onLoadFailed(e, model, target, isFirstResource);
                    imgViewHolder.progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, @NonNull Target target,
                        @NonNull DataSource source, boolean isFirstResource) {
                    imgViewHolder.progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide set the drawable into the ImageView itself.
                    return false;
                }
            };
            // Replace any earlier listeners with this one
            sizedRequest.listener(listener);
            sizedRequest.into(imgViewHolder.image);
        }
        // Loading rows only have their animation cleared here.
        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).loadingView.clearAnimation();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // Image item
            case 1: {
                ImageViewHolder viewHolder = new ImageViewHolder(layoutInflater.inflate(2131558701, parent, false));
                // The data source receives the click for each image row.
                viewHolder.itemView.setOnClickListener(this.mDataSource);
                return viewHolder;
            }
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        /**
         * The progress indicator is an ImageView that is shown and hidden only by changing its
         * visibility.
         */
        public ImageView progressBar;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            progressBar = itemView.findViewById(R.id.img_google_progress);
        }
    }
}
