/*
 * create() packs the history type, chatbot flag and position into the fragment arguments.
 * onActivityCreated copies the keys that are present into fields and then calls loadHistory. For
 * GIF media, loadImage builds its own Glide request, keyed by the file transfer id when one
 * exists; other media use the base loader. Selecting a page starts a GIF drawable and unselecting
 * it stops it. Unselecting also resets the zoom attacher's display matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

/**
 * Pager page for one exchanged image. Drawables of type pl.droidsonroids.gif.GifDrawable are started when
 * the page is selected and stopped when it is unselected.
 */
public final class MediaExchangePreviewImageFragment extends ZoomableImageFragment {

    public MediaExchangePreviewImageFragment() {
        // getKey passes this tag to its debug log calls.
        logTag = "MediaExchangePreviewImagePageFragment";
    }

    @NonNull
    public static MediaExchangePreviewImageFragment create(final int historyType, final boolean isChatbot, final int pos) {
        final MediaExchangePreviewImageFragment f = new MediaExchangePreviewImageFragment();
        // Capacity 3 matches the three entries put below.
        final Bundle extras = new Bundle(3);
        // The history type goes under the current-item-id key, and onActivityCreated reads that
        // same key back into historyType.
        extras.putInt("media_exchanged_preview_current_item_id", historyType);
        extras.putBoolean("media_exchanged_preview_is_from_chatbot", isChatbot);
        extras.putInt("media_exchanged_preview_position", pos);
        f.setArguments(extras);
        return f;
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (d instanceof pl.droidsonroids.gif.GifDrawable) {
                ((pl.droidsonroids.gif.GifDrawable) d).stop();
            }
        }
        if (photoAttacher != null) {
            // A new Matrix is the identity, so the attacher's display transform is reset. This is
            // skipped when the attacher's view has no drawable yet.
            final Matrix matrix = new Matrix();
            final ImageView i = photoAttacher.getImageView();
            if (i != null) {
                if (i.getDrawable() == null) {
                    return;
                }
                photoAttacher.setDisplayMatrix(matrix);
            }
        }
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (d instanceof pl.droidsonroids.gif.GifDrawable) {
                ((pl.droidsonroids.gif.GifDrawable) d).start();
            }
        }
    }

    @Override
    @NonNull
    public String getImageUrl() {
        // Prefers the file path copied from the arguments into conversationId, and falls back to
        // the entry holder's full path.
        final String imageId = conversationId;
        if (imageId == null) {
            return entryHolder.fullPath;
        } else {
            return imageId;
        }
    }

    @Override
    public void loadImage() {
        // Only GIF media takes the custom Glide request; all other types go through the base class
        // loader.
        if (MediaTypes.isGifMime(getConversation())) {
            // When resumed is set, onPageReady is called and no new request is started.
            if (resumed) {
                onPageReady();
            } else {
                final String imageId = conversationId == null ? entryHolder.fullPath : conversationId;
                GlideRequestBuilder<Drawable> glideRequestBuilder = GlideRequestManager.with(imageView).asDrawable();
                glideRequestBuilder.load(imageId);
                // The signature comes from getKey, so cache entries follow the transfer id when
                // one is known. frame(0L) requests the frame at time zero.
                glideRequestBuilder = glideRequestBuilder.apply(RequestOptions.signatureOf(getKey(imageId))
                        .frame(0L));

                AttributeManager attributesManager = AttributeManager.INSTANCE;
                int placeHolder;
                // One theme attribute resolves the drawable used for both the error and the
                // placeholder.
                placeHolder = attributesManager.getResourceId(2130970114);
                // The error drawable goes into the request's own options
                glideRequestBuilder.error(placeHolder);
                glideRequestBuilder.placeholder(attributesManager.getResourceId(2130970114));
                // The listener is given this fragment.
                glideRequestBuilder.listener(new DrawableReadyListener(this));
                TextUtils.isEmpty(imageId);
                glideRequestBuilder.into(new GifImageViewTarget2<>(imageView, false, 0));
            }
        } else {
            super.loadImage();
        }
    }

    /**
     * Uses the transfer id as the Glide cache signature when both the entry holder and its
     * transfer info exist. Otherwise it falls back to the image path and logs which piece was
     * missing.
     */
    private ObjectKey getKey(@NonNull final String imageId) {
        ObjectKey key;
        if (entryHolder == null) {
            UiLog.debug(logTag, "getKey", "entryHolder is null!");
            key = new ObjectKey(imageId);
        } else {
            final FileTransferInfo fileTransferInfo = entryHolder.transferInfo;
            if (fileTransferInfo == null) {
                UiLog.debug(logTag, "getKey", "fileTransferInfo is null!");
                key = new ObjectKey(imageId);
            } else {
                key = new ObjectKey(fileTransferInfo.getId());
            }
        }
        return key;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Each field is set only when its key is present, so absent keys leave fields unchanged.
        // Fragments built by create() carry neither the file path key nor the media type key.
        if (getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                historyType = getArguments().getInt("media_exchanged_preview_current_item_id");
            }
            if(getArguments().containsKey("media_exchanged_preview_current_item_file_path")) {
                conversationId = getArguments().getString("media_exchanged_preview_current_item_file_path");
            }
            if(getArguments().containsKey("media_exchanged_preview_current_item_media_type")) {
                conversation = (MimeType) getArguments().getParcelable("media_exchanged_preview_current_item_media_type");
            }
            if (getArguments().containsKey("media_exchanged_preview_is_from_chatbot")) {
                isChatbot = getArguments().getBoolean("media_exchanged_preview_is_from_chatbot");
            }
        }

        // Called after the arguments are copied into the fields, so any of them that loadHistory
        // reads are already set.
        loadHistory(2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup view, Bundle b) {
        // Inflates without attaching to the container, because the fragment framework adds the
        // returned view itself.
        return inflater.inflate(2131558729, view, false);
    }
}
