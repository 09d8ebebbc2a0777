/*
 * Base binder for chat file-transfer messages that show an image overlay. Subclasses supply the
 * overlay and balloon views from their binding. bindImage decides which image path and thumbnail
 * to pass to ChatImageHelper. It turns off the balloon's paint mask once a tagged request has a
 * model or thumbnail. unbind either stops a running GIF or clears the overlay's request tag, then
 * hands over to the base class.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.engine.GlideException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;

import java.io.File;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public abstract class FileTransferMessageBinder<T extends ViewDataBinding> extends BaseMessageItem<T> implements FileTransferAPI.EventFileTransferProgressCallback {
    /**
     * Carries over between binds: shouldShowStatus receives the previous value, and its result
     * decides whether the thumbnail path is offered.
     */
    public boolean thumbnailReady;
    /**
     * Cached full image path; bindImage clears it while an incoming transfer is running or when no
     * file backs it.
     */
    public String imagePath;

    public FileTransferMessageBinder(@NonNull Context context, @NonNull BaseChatFragment fragment, @NonNull HistoryEntry item) {
        super(context, fragment, item);
    }

    @Override public void unbind(boolean onBind) {
        T binding = this.binding;
        // With onBind true, a GIF on the overlay is stopped; otherwise the request tag is cleared.
        // Both paths call the base unbind with the same flag.
        if (onBind) {
            if (binding != null) {
                Drawable drawable = getOverlayView(binding).getDrawable();
                if (drawable instanceof WmcGifDrawable) {
                    ((WmcGifDrawable) drawable).stop();
                }
            }
            super.unbind(true);
            return;
        }
        if (binding != null) {
            UiLog.debug(logTag, "onEntryDisappeared", "Resetting tag");
            getOverlayView(binding).setTag(2131362958, null);
        }
        super.unbind(false);
    }

    public abstract OverlayImageView getOverlayView(@NonNull T mBinder);

    public abstract ChatMessageBalloonView getBalloonView(@NonNull T mBinder);

    public void bindImage(final @NonNull T binding, final @NonNull FileTransferInfo fileTransferInfo,
                   final boolean isReplace, boolean forceRebind) {
        OverlayImageView image = getOverlayView(binding);
        // When FileTransferUtils.checkTransferable rejects the transfer, the overlay gets a
        // placeholder and a cleared tag, and nothing is loaded.
        if (!FileTransferUtils.checkTransferable(imagePath, fileTransferInfo, forceRebind)) {
            image.setImageResource(ChatImageHelper.INSTANCE.getPlaceHolder2(fileTransferInfo));
            UiLog.debug(logTag, "setImage", "Invalid time. Resetting tag");
            image.setTag(2131362958, null);
            return;
        }

        // Relies on the State enum's declaration order: an incoming transfer counts when its state
        // is FT_STATE_TRANSFERRING or any state declared before it.
        boolean isInboundWatermark = fileTransferInfo.isIncoming() && fileTransferInfo.getState().ordinal() <= FileTransferInfo.State.FT_STATE_TRANSFERRING.ordinal();

        // Drop the cached image path while an incoming transfer is still running or when its file is gone
        if (isInboundWatermark || imagePath != null &&
                !FileStoreUtils.assetOrFileExists(fileTransferInfo.getFilePath()) &&
                !new File(imagePath).exists()) {
            // Because && binds tighter than ||, a cached path is kept unless isInboundWatermark is
            // true, or the transfer's path and the cached file are both missing.
            imagePath = null;
        }

        thumbnailReady = shouldShowStatus(fileTransferInfo, thumbnailReady);

        // The thumbnail path is offered only when thumbnailReady is set and the thumbnail exists
        // in the file store; otherwise altPath is null.
        String altPath = thumbnailReady && FileStoreUtils.assetOrFileExists(fileTransferInfo.getThumbnailPath())
                ? FileStore.fullpath(fileTransferInfo.getThumbnailPath()) : null;

        ChatImageHelper.INSTANCE.setImage(image, fileTransferInfo, imagePath, altPath, thumbnailReady, isReplace, new SimpleGlideCallback() {
            @Override public void onLoadFailed(@Nullable GlideException error) { updatePaintMask(); }

            @Override public void onThumbnailReady(@Nullable Drawable thumbnail) { updatePaintMask(); }

            @Override public void onResourceReady(@Nullable Drawable resource) {
                updatePaintMask();
                // Reads the binding field again, because the item may be unbound by the time the
                // load finishes; a GIF drawable is then reset.
                if (isReplace) {
                    T currentBinding = FileTransferMessageBinder.this.binding;
                    if (currentBinding != null) {
                        Drawable drawable = getOverlayView(currentBinding).getDrawable();
                        if (drawable instanceof WmcGifDrawable) {
                            ((WmcGifDrawable) drawable).reset();
                        }
                    }
                }
            }

            @Override public void onRequestDiscarded() { updatePaintMask(); }

            public final void updatePaintMask() {
                // This is the same tag key that unbind and the early return clear. The mask goes
                // off only if a request is tagged and its model or thumbnail is non-null.
                GlideTagRequest request = (GlideTagRequest) image.getTag(2131362958);
                if (request != null && !(request.model == null && request.thumbnail == null)) {
                    // Uses the binding captured when bindImage was called, not the current field.
                    getBalloonView(binding).setPaintMask(false);
                }
            }
        });

        // Show dim if attachment is playable
        image.setDimVisibility(MediaTypes.isVideoFile(fileTransferInfo.getFileName()) &&
                ChatFileTransferUtils.isCompleted(fileTransferInfo));
    }
}
