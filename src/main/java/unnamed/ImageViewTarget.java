/*
 * Shows a loaded resource of type Z in an ImageView and keeps any Animatable resource started or
 * stopped along with the target. A ready resource goes first to the optional
 * ResourceReadyListener. When no listener takes it, setResource passes it to the subclass through
 * setResourceInternal. Clearing and failure both drop the resource and show the placeholder or
 * error drawable instead. The animatable field holds the current resource when it is Animatable,
 * so onStart and stopAnimation can reach it.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ImageViewTarget<Z> extends ViewBoundTarget<ImageView, Z> implements ResourceReadyListener.DrawableCallback {
    @Nullable
    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable ResourceReadyListener<? super Z> glideAnimation) {
        // A listener that returns true has shown the resource itself, so the branches below only
        // track and start its animation.
        if (glideAnimation == null || !glideAnimation.onResourceReady(resource, this)) {
            setResource(resource);
        } else if (resource instanceof Animatable) {
            this.animatable = (Animatable) resource;
            this.animatable.start();
        } else {
            this.animatable = null;
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        sizeHelper.reset();
        if (this.animatable != null) {
            this.animatable.stop();
        }
        // Passing null also sets animatable to null, because null is never Animatable.
        setResource(null);
        onDrawableReady(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        setResource(null);
        onDrawableReady(errorDrawable);
    }

    @Override
    public void onStart() {
        if (this.animatable != null) {
            this.animatable.start();
        }
    }

    @Override
    public void stopAnimation() {
        if (this.animatable != null) {
            this.animatable.stop();
        }
    }

    @Override
    public void onDrawableReady(Drawable drawable) {
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Nullable
    public Drawable getDrawable2() {
        return ((ImageView) this.view).getDrawable();
    }

    @Override
    public void setErrorDrawable(@Nullable Drawable drawable) {
        setResource(null);
        onDrawableReady(drawable);
    }

    public final void setResource(@Nullable Z resource) {
        // The subclass shows the resource before its animation is started or forgotten.
        setResourceInternal(resource);
        if (resource instanceof Animatable) {
            this.animatable = (Animatable) resource;
            this.animatable.start();
            return;
        }
        this.animatable = null;
    }

    public abstract void setResourceInternal(@Nullable Z z);
}
