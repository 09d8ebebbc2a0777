/*
 * A media exchange list item for a file transfer that shows a label, a generic file icon and, when
 * the file can be transferred, a Glide-loaded image of the file. The first constructor resolves
 * the transfer's thumbnail path through the file store. bindViewHolder loads the full file and
 * attaches the thumbnail path as Glide's thumbnail request, which can be shown while the full file
 * is still loading. Once an image is ready, the listener hides the generic icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

public class FileTransferThumbnailEntry extends MediaExchangeItem {

    /**
     * Field initializers run after the super constructor returns, so this reads the fullPath value
     * that the superclass has already set.
     */
    public String label = AudioUtils.INSTANCE.formatLabel(fullPath);

    public String thumbnailPath;

    public FileTransferThumbnailEntry(@NonNull final HistoryEntry historyEntry, @NonNull final String participantUri, @NonNull final FileTransferInfo fileTransferInfo) {
        super(historyEntry, participantUri, fileTransferInfo);
        this.thumbnailPath = FileStore.fullpath(fileTransferInfo.getThumbnailPath());
    }

    /**
     * This constructor does not set thumbnailPath, so it stays null for items built this way.
     */
    public FileTransferThumbnailEntry(@NonNull final HistoryEntry historyEntry, @NonNull final String entryId, final boolean fullPath, final boolean incomingMessage, @NonNull final FileStorePath setupFileStorePath, @NonNull final FileTransferInfo transferInfo) {
        super(historyEntry, entryId, fullPath, incomingMessage, setupFileStorePath, transferInfo);
    }

    @Override
    public int getViewType() {
        // bindViewHolder casts its holder to ThumbnailViewHolder, so the holder used for view type
        // 8 must be one, or the cast throws.
        return 8;
    }

    @Override
    public void bindViewHolder(@NonNull final EntryAdapter.BaseViewHolder viewHolder, @NonNull final MediaExchangeFragment fragment) {
        super.bindViewHolder(viewHolder, fragment);
        final EntryAdapter.ThumbnailViewHolder thumbnailViewHolder = (EntryAdapter.ThumbnailViewHolder) viewHolder;
        thumbnailViewHolder.titleView.setText(this.label);
        thumbnailViewHolder.titleView.setVisibility(View.VISIBLE);
        thumbnailViewHolder.iconView.setVisibility(View.VISIBLE);
        thumbnailViewHolder.previewView.setVisibility(View.VISIBLE);
        // The preview view shows a generic file icon, taken from a theme attribute, until a real
        // image is ready.
        thumbnailViewHolder.previewView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.fileIconOther));

        if (FileTransferUtils.isTransferable(this.fullPath, this.transferInfo)) {
            // frame(0L) selects the frame at time zero when the file is a video. Keying the
            // signature on the entry id makes Glide cache results per history entry rather than
            // per path.
            final GlideRequestBuilder mainThumbnailRequest = GlideRequestManager.with(thumbnailViewHolder.thumbnailView.getContext()).load(this.fullPath).apply(GlideOptions2.signatureOf(new ObjectKey(this.historyId.getEntryId())).frame(0L));
            mainThumbnailRequest.thumbnail(GlideRequestManager.with(thumbnailViewHolder.thumbnailView.getContext()).load(this.thumbnailPath));
            BaseGlideListener onResourceReady = new BaseGlideListener() {
                @Override
                public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, @NonNull Target target,
                        @NonNull DataSource dataSource, boolean isFirstResource) {
                    Drawable resultDrawable = (Drawable) resource;
                    // 8 is View.GONE, so the generic icon stops taking space. Returning false lets
                    // Glide still put the image into the target view.
                    thumbnailViewHolder.previewView.setVisibility(8);
                    return false;
                }
            };
            // listener() drops any listeners already on the builder, so only this one runs.
            mainThumbnailRequest.listener(onResourceReady);
            mainThumbnailRequest.into(thumbnailViewHolder.thumbnailView);
        }
        else {
            // Resource id 0 clears the thumbnail image, which leaves only the generic file icon
            // visible.
            thumbnailViewHolder.thumbnailView.setImageResource(0);
        }
    }
}
