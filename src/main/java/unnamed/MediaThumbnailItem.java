package unnamed;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.signature.ObjectKey;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Date;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

/**
 * This class is responsible for preparing the media sharing option thumbnail
 */
public class MediaThumbnailItem extends HistoryRowAdapter<HistoryRowAdapter.ItemViewHolder> {

    public String path;
    public MimeType fileType;
    public FileTransferInfo transferInfo;

    public MediaThumbnailItem(@NonNull HistoryID id, @NonNull List<URI> aliases, @NonNull Date date, @NonNull String path, @NonNull MimeType fileType, @NonNull FileTransferInfo transferInfo) {
        super(id, aliases, date);
        this.path = path;
        this.fileType = fileType;
        this.transferInfo = transferInfo;
    }


    @Override
    @SuppressLint("CheckResult")
    public void bindHeader(@NonNull HistoryRowAdapter.ItemViewHolder holder) {

        // In case the file is a sticker, we want to center it instead of a cropping it to fill
        final ImageView iconView = holder.iconView;
        // Either a path or a MIME match is enough; the path and the type are checked
        // independently.
        iconView.setScaleType(MediaTypes.isStickerMime(fileType) ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);

        final boolean isImageOrVideo = MediaTypes.isImageFile(path) || MediaTypes.isImageMime(fileType) ||
                MediaTypes.isVideoFile(path) || MediaTypes.isVideoMime(fileType);

        // Only image or video files that pass the transfer check load through Glide. Anything else
        // gets the static icon for its name and type.
        if (isImageOrVideo && FileTransferUtils.isTransferable(path, transferInfo)) {
            // The entry id becomes part of the Glide cache key, so two rows for different history
            // entries load separately even when they share a path.
            GlideOptions2 options = new GlideOptions2()
                    .placeholder(ChatFileTransferUtils.getFileIconResForName(path, fileType))
                    .signature(new ObjectKey(historyId.getEntryId()));
            GlideRequestBuilder request = GlideRequestManager.with(iconView.getContext())
                    .load(path)
                    .apply(options);
            // Replaces any previously registered listeners
            // The badge is set on both failure and success, so it reflects the file type whatever
            // the load outcome.
            request.listener(new BaseGlideListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @NonNull Object model, @NonNull Target target, boolean isFirstResource) {
                            super.onLoadFailed(e, model, target, isFirstResource);
                            // Set play icon if it's a video and gif icon if it's a gif
                            setPlaceholderIcon(MediaThumbnailItem.this, holder.badgeView);
                            // Returning false leaves Glide's normal failure handling in place, so
                            // the placeholder stays shown.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, @NonNull Target target, @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            // Set play icon if it's a video and gif icon if it's a gif
                            setPlaceholderIcon(MediaThumbnailItem.this, holder.badgeView);
                            // Returning false lets Glide put the loaded image into the view
                            // itself.
                            return false;
                        }
                    });
            request.into(iconView);
        } else {
            iconView.setImageResource(ChatFileTransferUtils.getFileIconResForName(path, fileType));
            holder.badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Set the icon of media sharing option thumbnail, if it's a video set video icon
     * If it's a gif set gif icon
     *
     * @param mediaSharingOptionThumbnail is the item whose file type is checked.
     * @param holderBadgeView             is the icon in the thumbnail
     */
    public static void setPlaceholderIcon(MediaThumbnailItem mediaSharingOptionThumbnail, ImageView holderBadgeView) {

        // Zero means no badge. Only a video or GIF type yields a resource, and video is checked
        // first.
        int placeholderResId = 0;

        if (MediaTypes.isVideoMime(mediaSharingOptionThumbnail.fileType))
            placeholderResId = AttributeManager.INSTANCE.getResourceId(2130971903);
        else if (MediaTypes.isGifMime(mediaSharingOptionThumbnail.fileType))
            placeholderResId = AttributeManager.INSTANCE.getResourceId(2130969725);

        // The badge is always either set or hidden here, so no state from an earlier bind
        // survives.
        if (placeholderResId != 0) {
            holderBadgeView.setImageResource(placeholderResId);
            holderBadgeView.setVisibility(View.VISIBLE);
        } else {
            holderBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindFooter(HistoryRowAdapter.ItemViewHolder holder) {
        // The footer shows only a type label derived from the path and type, never the file name.
        String title = ChatFileTransferUtils.getFileTypeLabel(path, fileType);
        holder.titleView.setText(title);
    }

}
