/*
 * Passes scroll gestures to an image view, which pans by the scroll distances.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;

public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final GestureHandler owner;

    public ScrollGestureListener(GestureHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float scrollX, float scrollY) {
        // The handler's owner must be a WMCImageView; its return value tells the detector whether
        // the scroll was consumed.
        return ((WMCImageView) owner.owner).onTranslate(scrollX, scrollY);
    }
}
