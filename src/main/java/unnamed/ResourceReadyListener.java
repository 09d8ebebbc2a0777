/*
 * Callback for a loaded resource, with a nested listener that receives a ready Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ResourceReadyListener<R> {

    boolean onResourceReady(R resource, DrawableCallback callback);

    interface DrawableCallback {

        void onDrawableReady(Drawable drawable);
    }
}
