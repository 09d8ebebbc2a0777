package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;

/**
 * Listener of an animated (GIF) link thumbnail (LinkBinder): the loading placeholder makes way for
 * the image once it is ready, or shows the corner placeholder when the load fails, as
 * LinkBinder.loadThumbnail does for still images.
 */
public class ThumbnailListener extends BaseGlideListener<Drawable> {

    public final ImageView placeholderView;
    public final LinkData data;
    public final ImageView thumbnailView;

    public ThumbnailListener(@NonNull ImageView placeholderView, @NonNull LinkData data, @NonNull ImageView thumbnailView) {
        this.placeholderView = placeholderView;
        this.data = data;
        this.thumbnailView = thumbnailView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
        super.onLoadFailed(e, model, target, isFirstResource);
        placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        placeholderView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.chatsLinkThumbnailCornerPlaceholder));
        return true;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        placeholderView.setVisibility(android.view.View.GONE);
        // Releases the placeholder animation once the real image is shown.
        placeholderView.setImageResource(0);
        return false;
    }
}
