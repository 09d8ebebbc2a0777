package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

/**
 * Hands a view's size to a listener once the view has one: work that needs the measured size
 * (offsets, map images sized to their view, insets) waits for the view's layout.
 */
public final class AnimationHelper {

    /**
     * @param immediate true to call the listener at once when the view is already laid out with a
     *                  size; false to always wait for the view's next layout
     * @param listener  called once, on the UI thread, with the view's width and height
     */
    public void waitForLayout(@NonNull View view, boolean immediate, @NonNull SizeChangeListener listener) {
        if (immediate && ViewCompat.isLaidOut(view) && view.getWidth() > 0 && view.getHeight() > 0) {
            listener.onSizeChanged(view.getWidth(), view.getHeight());
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                int height = bottom - top;
                // A layout that leaves the view without a size is not the one waited for.
                if (width <= 0 || height <= 0) {
                    return;
                }
                v.removeOnLayoutChangeListener(this);
                listener.onSizeChanged(width, height);
            }
        });
        // A view that is already laid out gets a new layout pass only when asked.
        if (ViewCompat.isLaidOut(view)) {
            view.requestLayout();
        }
    }
}
