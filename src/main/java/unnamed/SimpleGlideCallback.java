package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Hears how ChatImageHelper's load of a chat image goes: the thumbnail shown first, the full image,
 * a failure, or a request dropped as a duplicate.
 */
public interface SimpleGlideCallback {

    /** The thumbnail is in place while the full image loads. */
    @UiThread
    void onThumbnailReady(@Nullable Drawable thumbnail);

    /** The full image is loaded. */
    @UiThread
    void onResourceReady(@Nullable Drawable resource);

    @UiThread
    void onLoadFailed(@Nullable GlideException error);

    /** The request was not made: the view already shows or waits for the same model. */
    @UiThread
    void onRequestDiscarded();
}
