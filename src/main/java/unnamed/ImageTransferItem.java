/*
 * Builds a chat history item for an image transfer, with view type 4. Binding lets the base class
 * fill the holder first, then shows a file-type icon. When the media is previewable and the file
 * transferable, it loads a bitmap thumbnail with Glide; the icon stays until the bitmap is ready,
 * and the play icon shows for GIFs until a load failure hides it. Otherwise it hides both views
 * and clears any Glide load on the thumbnail.
 */
package unnamed;


import com.bumptech.glide.signature.ObjectKey;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

public class ImageTransferItem extends MediaExchangeItem {
    @Override
    public int getViewType() {
        return 4;
    }

    public ImageTransferItem(@NonNull HistoryEntry historyEntry, @NonNull String address, boolean outgoingMessage, boolean isRead, @NonNull FileStorePath fileStorePath, @NonNull FileTransferInfo transferInfo) {
        super(historyEntry, address, outgoingMessage, isRead, fileStorePath, transferInfo);
    }

    public ImageTransferItem(@NonNull HistoryEntry historyEntry, @NonNull String account, @NonNull FileTransferInfo transferInfo) {
        super(historyEntry, account, transferInfo);
    }

    @Override
    public void bindViewHolder(@NonNull EntryAdapter.BaseViewHolder holder, @NonNull MediaExchangeFragment delegate) {
        super.bindViewHolder(holder, delegate);
        // The adapter must supply a VideoViewHolder for view type 4, or this cast throws
        // ClassCastException.
        final EntryAdapter.VideoViewHolder viewHolder = (EntryAdapter.VideoViewHolder) holder;
        boolean gif = MediaTypes.isGifMime(this.mediaType);
        // Visibility 0 is View.VISIBLE and 8 is View.GONE.
        viewHolder.previewView.setVisibility(0);
        viewHolder.previewView.setImageResource(ChatFileTransferUtils.getFileIconResForName(this.displayName, this.mediaType));
        if (MediaTypes.isPreviewableMedia(this.displayName, this.mediaType) && FileTransferUtils.isTransferable(this.fullPath, this.transferInfo)) {
            viewHolder.thumbnailView.setVisibility(0);
            viewHolder.playIconView.setVisibility(gif ? 0 : 8);
            GlideRequestBuilder<Bitmap> bitmapRequest = GlideRequestManager.with(viewHolder.thumbnailView.getContext()).asBitmap();
            bitmapRequest.load(this.fullPath);
            // Keying the signature on the history entry id separates cached thumbnails per entry,
            // even when two entries share a path.
            GlideRequestBuilder builder = bitmapRequest.apply(new GlideOptions2().signature(new ObjectKey(this.historyId.getEntryId())));
            BaseGlideListener listener = new BaseGlideListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, @NonNull Object data, @NonNull Target target, boolean isFirstResource) {
                    super.onLoadFailed(exception, data, target, isFirstResource);
                    viewHolder.playIconView.setVisibility(8);
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, @NonNull Target target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    viewHolder.previewView.setVisibility(8);
                    // Returning false lets Glide still set the bitmap on the thumbnail view after
                    // the icon is hidden.
                    return false;
                }
            };
            // listener() replaces any earlier one, leaving this listener as the only one on the request.
            builder.listener(listener);
            builder.into(viewHolder.thumbnailView);
        } else {
            viewHolder.thumbnailView.setVisibility(8);
            viewHolder.playIconView.setVisibility(8);
            // Clearing stops a load still running for a recycled holder, so an earlier item's
            // thumbnail cannot land in this row.
            GlideRequestManager.with(viewHolder.thumbnailView.getContext()).clear(viewHolder.thumbnailView);
        }
    }
}
