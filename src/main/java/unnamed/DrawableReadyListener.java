/*
 * Glide listener that tells the image preview fragment its page is ready and starts an animated
 * GIF only when that page is the selected one.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class DrawableReadyListener extends BaseGlideListener {
    public final MediaExchangePreviewImageFragment owner;

    public DrawableReadyListener(MediaExchangePreviewImageFragment mediaExchangePreviewImageFragment) {
        super();
        this.owner = mediaExchangePreviewImageFragment;
    }

    /**
     * Returning false lets Glide still set the drawable on the target. The cast assumes the
     * request loads a Drawable.
     */
    @Override
    public boolean onResourceReady(@NonNull Object obj, @NonNull Object obj2, @NonNull Target target, @NonNull com.bumptech.glide.load.DataSource dataSource, boolean z) {
        Drawable drawable = (Drawable) obj;
        this.owner.onPageReady();
        if (drawable instanceof WmcGifDrawable) {
            MediaExchangePreviewImageFragment mediaExchangePreviewImageFragment = this.owner;
            Objects.requireNonNull(mediaExchangePreviewImageFragment);
            // A GIF on a page that is not selected is not started here.
            if (mediaExchangePreviewImageFragment.isSelectedInParent()) {
                ((WmcGifDrawable) drawable).start();
            }
        }
        return false;
    }
}
