/*
 * Passes the flings and long presses that a GestureDetector reports on to the listeners held by a
 * PhotoTapAttacher. Each listener is read from the attacher when its event arrives, so a listener
 * set after construction still takes effect. The attacher builds this listener and hands every
 * touch to the detector before its own touch handling.
 */
package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

public class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PhotoTapAttacher attacher;

    public PhotoGestureListener(PhotoTapAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {

        // A fling is forwarded only when singleFlingListener is set, getScale() is at most 1 and neither event has more
        // than SINGLE_TOUCH pointers. Otherwise false leaves it unconsumed.
        if (this.attacher.singleFlingListener != null) {
            // With a scale of 1.5 the photo is zoomed in, so the fling is not forwarded.
            if (this.attacher.getScale() > 1.0F) {
                return false;
            }

            if (MotionEventCompat.getPointerCount(e1) > PhotoTapAttacher.SINGLE_TOUCH ||
                    MotionEventCompat.getPointerCount(e2) > PhotoTapAttacher.SINGLE_TOUCH) {
                return false;
            }

           return this.attacher.singleFlingListener.onFling(e1, e2, vX, vY);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A null listener makes the long press do nothing.
        View.OnLongClickListener longClickListener = this.attacher.longClickListener;
        if (longClickListener != null) {
            // The listener gets the attacher's image view, not the view the gesture came from.
            longClickListener.onLongClick(this.attacher.getImageView());
        }
    }
}
