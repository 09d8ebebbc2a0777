/*
 * When an image resource is ready, builds a two-layer TransitionDrawable from the view's current
 * drawable to the new one. It starts the transition with the configured duration and hands the
 * transition, not the bare image, to the callback.
 */
package unnamed;

import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableCrossFadeTransition implements ResourceReadyListener {
    public final int duration;
    public final boolean crossFade;

    public DrawableCrossFadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean onResourceReady(Object resource, DrawableCallback drawableCallback) {
        Drawable target = (Drawable) resource;
        Drawable current = ((Transition.ViewAdapter) drawableCallback).getCurrentDrawable();
        // With no current drawable, the first layer is a transparent ColorDrawable (color 0), so
        // the image fades in over nothing.
        if (current == null) {
            current = new ColorDrawable(0);
        }
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{current, target});
        // With cross-fade off, the first layer stays fully drawn while the second fades in over
        // it.
        transition.setCrossFadeEnabled(crossFade);
        transition.startTransition(duration);
        drawableCallback.onDrawableReady(transition);
        return true;
    }

}
