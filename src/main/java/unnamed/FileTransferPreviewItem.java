package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.request.target.Target;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;

import java.util.Date;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

/**
 * Item for a file transfer, showing its thumbnail or file type icon.
 */
public class FileTransferPreviewItem extends MediaHistoryItem {

    public String fileUrl;
    public MimeType fileType;
    public FileTransferInfo transferInfo;

    public FileTransferPreviewItem(@NonNull HistoryID historyID, @NonNull Date date, @NonNull String fileUrl, @NonNull MimeType fileType, @NonNull FileTransferInfo transferInfo) {
        super(historyID, date);
        this.fileUrl = fileUrl;
        this.fileType = fileType;
        this.transferInfo = transferInfo;
    }

    /**
     * Sets a play or gif icon on the ImageView for video/gif mime types, hides it otherwise.
     */
    public static void setPlaceholderIcon(FileTransferPreviewItem item, ImageView playIcon) {
        // 0 means no icon. Video is checked before gif, so a type matching both shows the play
        // icon.
        int attrResourceId = 0;
        if (MediaTypes.isVideoMime(item.fileType)) {
            // If it's a video show play icon
            attrResourceId = AttributeManager.INSTANCE.getResourceId(2130971903);
        } else if (MediaTypes.isGifMime(item.fileType)) {
            // If it's a gif show gif icon
            attrResourceId = AttributeManager.INSTANCE.getResourceId(2130969725);
        }
        if (attrResourceId != 0) {
            // attrResourceId is set either as play or gif
            playIcon.setImageResource(attrResourceId);
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void bindThumbnail(@NonNull MediaHistoryItem.ViewHolder holder) {
        // Stickers are shown whole inside the thumbnail, while other types are cropped to fill it.
        holder.thumbnail.setScaleType(MediaTypes.isStickerMime(fileType) ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);

        // Check if it's pure image or a video/gif to try to load the thumbnail.
        boolean hasThumbnail = MediaTypes.isImageFile(fileUrl) || MediaTypes.isImageMime(fileType)
                || MediaTypes.isVideoFile(fileUrl) || MediaTypes.isVideoMime(fileType);
        // A thumbnail loads only when the name or MIME type shows an image or video and
        // isTransferable allows it. Otherwise only the static file type icon is shown.
        if (hasThumbnail && FileTransferUtils.isTransferable(fileUrl, transferInfo)) {
            // The entry id signature keeps different entries apart in Glide's cache, even when
            // they share a fileUrl.
            GlideOptions2 opt = new GlideOptions2()
                    .placeholder(ChatFileTransferUtils.getFileIconResForName(fileUrl,fileType))
                    .signature(new ObjectKey(historyId.getEntryId()));
            // @formatter:off
            GlideRequestBuilder m = GlideRequestManager.with(
                    holder.thumbnail.getContext())
                    .load(fileUrl)
                    .apply(opt);
            BaseGlideListener listener = new BaseGlideListener() {
                @Override
                public boolean onResourceReady(@NonNull Object resource,
                                               @NonNull Object model,
                                               @NonNull Target target,
                                               @NonNull DataSource dataSource,
                                               boolean isFirstResource) {
                    Drawable drawable = (Drawable) resource;
                    // The type icon is updated on success and on failure alike. Returning false
                    // lets Glide set the image or error drawable itself.
                    setPlaceholderIcon(FileTransferPreviewItem.this, holder.typeIcon);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e,
                                            @NonNull Object model,
                                            @NonNull Target target,
                                            boolean isFirstResource) {
                    super.onLoadFailed(e, model, target, isFirstResource);
                    setPlaceholderIcon(FileTransferPreviewItem.this, holder.typeIcon);
                    return false;
                }
            };
            // @formatter:on
            m.listener(listener);
            m.into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(ChatFileTransferUtils.getFileIconResForName(fileUrl, fileType));
            holder.typeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindTitle(MediaHistoryItem.ViewHolder holder) {
        // The title is the file type label, not the file name.
        String title = ChatFileTransferUtils.getFileTypeLabel(fileUrl, fileType);
        holder.title.setText(title);
    }
}
