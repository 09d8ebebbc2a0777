/*
 * Shows Glide bitmap loads in an ImageView, where two flags decide whether a null bitmap or
 * drawable may blank the view. setResource and setDrawable skip a null only while
 * mIgnoreClearResource is true and mShouldClearResource is false; a non-null value always reaches
 * the view. onResourceReady turns clearing off after a bitmap is shown. onLoadFailed turns it back
 * on when ignoring is enabled, and onLoadCleared with no placeholder turns it off. Every callback
 * logs the flag state before acting.
 */
package unnamed;

import com.bumptech.glide.request.transition.Transition;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BitmapImageTarget2 extends BitmapImageTarget {
    /**
     * Starts false, so by default every null clears the view; when true, null writes obey
     * mShouldClearResource.
     */
    public boolean mIgnoreClearResource;
    /**
     * Starts true and is written only through setShouldClearResource.
     */
    public boolean mShouldClearResource;

    public BitmapImageTarget2(@NonNull ImageView view) {
        super(view);
        this.mIgnoreClearResource = false;
        this.mShouldClearResource = true;
    }

    @Override
    public void setDrawable(@Nullable Drawable drawable) {
        boolean shouldIgnore = false;
        boolean isValidDrawable = drawable != null;
        SharedHolder.instance.logDebug("BitmapWMCImageViewTarget", "setDrawable", StringBuilderUtils.builderOf("mIgnoreClearResource=").append(this.mIgnoreClearResource).append(", mShouldClearResource=").append(this.mShouldClearResource).append(", isValidDrawable=").append(isValidDrawable).toString());
        // With ignore true and clear false, a null drawable is skipped and the previous image
        // stays visible.
        if (mIgnoreClearResource && !mShouldClearResource) {
            shouldIgnore = true;
        }
        if (isValidDrawable || !shouldIgnore) {
            view.setImageDrawable(drawable);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        SharedHolder.instance.logDebug("BitmapWMCImageViewTarget", "onLoadFailed", StringBuilderUtils.builderOf("Valid errorDrawable=").append(errorDrawable != null).toString());
        // Re-enables clearing so the following setResource(null) really blanks the view before the
        // error drawable is applied.
        if (mIgnoreClearResource) {
            setShouldClearResource(true);
        }
        // The order matters: the bitmap is cleared first, then the error drawable, which may
        // itself be null, is shown.
        setResource(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        // Runs after the base class has shown the bitmap, so later null writes keep it while
        // ignoring is enabled.
        setShouldClearResource(false);
    }

    /**
     * The flags are left unchanged, so a null placeholder after a shown bitmap is skipped when
     * ignoring is on and clearing is off.
     */
    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        SharedHolder.instance.logDebug("BitmapWMCImageViewTarget", "onLoadStarted", StringBuilderUtils.builderOf("Valid placeholder=").append(placeholder != null).toString());
        setResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        SharedHolder.instance.logDebug("BitmapWMCImageViewTarget", "onLoadCleared", StringBuilderUtils.builderOf("Valid placeholder=").append(placeholder != null).toString());
        // Turning clearing off before the base class runs means any null that reaches this
        // target's setResource or setDrawable afterwards is skipped.
        if (mIgnoreClearResource && placeholder == null) {
            setShouldClearResource(false);
        }
        super.onLoadCleared(placeholder);
    }

    @Override
    public void setResource(@Nullable Bitmap resource) {
        boolean shouldIgnore = false;
        boolean isValidResource = resource != null;
        SharedHolder.instance.logDebug("BitmapWMCImageViewTarget", "setResource", StringBuilderUtils.builderOf("mIgnoreClearResource=").append(this.mIgnoreClearResource).append(", mShouldClearResource=").append(this.mShouldClearResource).append(", isValidResource=").append(isValidResource).toString());
        if (mIgnoreClearResource && !mShouldClearResource) {
            shouldIgnore = true;
        }
        if (isValidResource || !shouldIgnore) {
            view.setImageBitmap(resource);
        }
    }

    /**
     * Writes and logs only on an actual change; repeating the current value does nothing.
     */
    public final void setShouldClearResource(boolean shouldClear) {
        if (shouldClear != mShouldClearResource) {
            SharedHolder.instance.logDebug("BitmapWMCImageViewTarget", "setShouldClearResource", "shouldClearResource=" + shouldClear);
            this.mShouldClearResource = shouldClear;
        }
    }
}
