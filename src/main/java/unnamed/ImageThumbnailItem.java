/*
 * Media exchange list item for an MMS part that fills a link-style row with a fixed title and an
 * icon chosen by content type. Video and DRM parts load through Glide with a themed placeholder.
 * SMIL parts get a photo through the vCard loader, sized to the view. Other types show a static
 * file-type icon. The item cannot be opened or forwarded and uses view type 12.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

public class ImageThumbnailItem extends MediaExchangeItem {
    public MmsPart mediaInfo;

    public ImageThumbnailItem(@NonNull HistoryEntry historyEntry, @NonNull String messageText, @NonNull FileTransferInfo fti, MmsPart mediaInfo) {
        super(historyEntry, messageText, fti);
        this.mediaInfo = mediaInfo;
    }

    @Override
    public boolean canOpen() {
        return false;
    }

    @Override
    public boolean isForwardAvailable() {
        super.isForwardAvailable();
        return false;
    }

    @Override
    public boolean canPreview() {
        // The base checks must pass first. From API 21 on, nothing more is required.
        if (!super.canPreview()) {
            return false;
        }

        if (CompatUtils.isSdkAtLeast(21)) {
            return true;
        }

        // Pre-Lollipop
        MmsMessage validatedEntry = MmsCache.getInstance().getValidatedEntry(transferInfo.getId());
        // Before API 21, preview is allowed only when the cached validated MMS has exactly one
        // part. A missing cache entry gives false.
        return validatedEntry != null && validatedEntry.parts.size() == 1;
    }

    @Override
    public void bindViewHolder(EntryAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        super.bindViewHolder(holder, fragment);

        EntryAdapter.LinkViewHolder linkHolder = (EntryAdapter.LinkViewHolder) holder;
        linkHolder.titleView.setText(fragment.getString(R.string.my_smiley));
        linkHolder.titleView.setVisibility(View.VISIBLE);

        MmsPart mediaInfo = this.mediaInfo;
        ImageView imageView = linkHolder.iconView;
        // Clearing any earlier request first stops a load started for a recycled row from landing
        // in this view after it is rebound.
        GlideRequestManager.with(imageView.getContext()).clear(imageView);
        if (mediaInfo.isVideoContent() || mediaInfo.isDrmContent()) {
            // The theme attribute is chosen first and then resolved to a drawable resource for the
            // placeholder.
            int placeholderRes = mediaInfo.isVideoContent() ? R.attr.chatItemVideoPlaceholder : R.attr.chatItemDrmPlaceholder;
            int resId2 = AttributeManager.INSTANCE.getResourceId(placeholderRes);

            // Create Glide request
            GlideRequestManager.with(imageView.getContext()).load(mediaInfo.filePath)
                    .apply(GlideOptions2.placeholderOf(resId2)).into(imageView);
        } else if (mediaInfo.isSmilContent()) {
            ((VCardManager) VCardLoaderProvider.getInstance()).loadVCardPhoto(
                    mediaInfo.filePath, -1, imageView.getWidth(), imageView.getHeight(),
                    new ImageViewBitmapCallback(imageView));
        } else {
            // The icon is picked from the file name and the MIME type derived from the part's
            // content type.
            MimeType fileType = MediaTypes.toMimeType(mediaInfo.contentType);
            int iconRes = ChatFileTransferUtils.getFileIconResForName(mediaInfo.filePath, fileType);
            imageView.setImageResource(iconRes);
        }

        linkHolder.iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getViewType() {
        return 12;
    }
}
