/*
 * Each static factory makes a new GlideOptions2 and calls one override on it. Each override calls
 * Glide's RequestOptions method and casts the result back to GlideOptions2. Glide's chained
 * methods return the options object they were called on, so the cast succeeds and a whole chain
 * keeps this type. A chain can then go straight into a GlideOptions2 variable or into a request's
 * apply() without any casts in the calling code.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide request options: Glide's {@link RequestOptions} with the factories and the
 * chained calls typed as this class, so a chain can be kept in a GlideOptions2 variable.
 */
public class GlideOptions2 extends RequestOptions implements Cloneable {

    /**
     * Loads whose signatures differ do not share Glide's cache entries; the image preview passes a
     * key holding its size, so a new size reloads.
     */
    @NonNull
    public static GlideOptions2 signatureOf(@NonNull Key signature) {
        return new GlideOptions2().signature(signature);
    }

    @NonNull
    public static GlideOptions2 placeholderOf(@DrawableRes int resourceId) {
        return new GlideOptions2().placeholder(resourceId);
    }

    @NonNull
    public static GlideOptions2 placeholderOf(Drawable placeholder) {
        return new GlideOptions2().placeholder(placeholder);
    }

    @NonNull
    public static GlideOptions2 errorOf(@DrawableRes int resourceId) {
        return new GlideOptions2().error(resourceId);
    }

    @NonNull
    public static GlideOptions2 diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return new GlideOptions2().diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public GlideOptions2 placeholder(@DrawableRes int resourceId) {
        return (GlideOptions2) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public GlideOptions2 placeholder(Drawable placeholder) {
        return (GlideOptions2) super.placeholder(placeholder);
    }

    @NonNull
    @Override
    public GlideOptions2 error(@DrawableRes int resourceId) {
        return (GlideOptions2) super.error(resourceId);
    }

    @NonNull
    @Override
    public GlideOptions2 signature(@NonNull Key signature) {
        return (GlideOptions2) super.signature(signature);
    }

    /**
     * Time in microseconds of the video frame to decode, when the source is a video.
     */
    @NonNull
    @Override
    public GlideOptions2 frame(long frameTimeMicros) {
        return (GlideOptions2) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    public GlideOptions2 diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions2) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public GlideOptions2 dontAnimate() {
        return (GlideOptions2) super.dontAnimate();
    }

    /**
     * Decodes at this width and height in pixels instead of the target view's size.
     */
    @NonNull
    @Override
    public GlideOptions2 override(int width, int height) {
        return (GlideOptions2) super.override(width, height);
    }

    /**
     * RequestOptions' clone keeps the runtime class, so the cast holds; changing the copy leaves
     * the options it came from as they were.
     */
    @Override
    public GlideOptions2 clone() {
        return (GlideOptions2) super.clone();
    }
}
