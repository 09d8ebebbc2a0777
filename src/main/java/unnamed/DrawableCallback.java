/*
 * UI-thread callback receiving a loaded drawable and a placeholder flag.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.UiThread;

public interface DrawableCallback {
    @UiThread
    void onDrawableLoaded(Drawable drawable, boolean isPlaceholder);
}
