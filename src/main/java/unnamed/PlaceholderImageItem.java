/*
 * Video-style media item that shows a themed placeholder while Glide loads the file into the
 * thumbnail view, then hides the placeholder. The placeholder resource is resolved once from the
 * theme attribute when the item is built. The row uses view type 15.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

/**
 * Media exchange item that shows a placeholder until its preview image is loaded.
 */
public class PlaceholderImageItem extends MediaExchangeItem {
    public int placeholderResId;

    public PlaceholderImageItem(HistoryEntry historyEntry, String fileStorePath, boolean isStatic, FileStorePath filePath) {
        super(historyEntry, fileStorePath, isStatic, false, filePath, null);
        this.placeholderResId = AttributeManager.INSTANCE.getResourceId(R.attr.chatItemVideoPlaceholder);
    }

    @Override
    public void bindViewHolder(EntryAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        super.bindViewHolder(holder, fragment);

        final EntryAdapter.VideoViewHolder videoHolder = (EntryAdapter.VideoViewHolder) holder;
        videoHolder.previewView.setVisibility(View.VISIBLE);
        // The placeholder is shown again on every bind, since a recycled holder may still have it
        // hidden from an earlier load.
        videoHolder.previewView.setImageResource(placeholderResId);

        GlideRequestBuilder requestBuilder = GlideRequestManager.with(videoHolder.previewView.getContext())
                .load(fullPath);
        // listener() replaces any earlier listeners so that only this one runs.
        requestBuilder.listener(new BaseGlideListener() {
            @Override
            public boolean onResourceReady(@NonNull Object resource, @NonNull Object any, @NonNull Target progressListener, @NonNull DataSource whence, boolean context) {
                Drawable drawable = (Drawable) resource;
                videoHolder.previewView.setVisibility(View.GONE);
                // Returning false tells Glide the event is not consumed, so it still sets the
                // loaded resource on the thumbnail target.
                return false;
            }
        });
        // The load goes into thumbnailView, while previewView only holds the placeholder that the
        // listener hides on success.
        requestBuilder.into(videoHolder.thumbnailView);
    }

    @Override
    public int getViewType() {
        return 15;
    }
}
