package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    public PhotoTapAttacher attacher;

    public PhotoDoubleTapListener(PhotoTapAttacher attacher){

        this.attacher = attacher;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (attacher == null) return false;

        ImageView imageView = attacher.getImageView();

        if (null != this.attacher.photoTapListener) {
            final RectF displayRect = this.attacher.getDisplayRect();

            if (null != displayRect) {
                final float x = event.getX(), y = event.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // The tap position as a fraction of the rectangle, 0 to 1 on each axis. With
                    // left 100, width 200 and x 150, xResult is 0.25.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    this.attacher.photoTapListener.onPhotoTap(imageView, xResult, yResult);
                    return true;
                } else {
                    // A tap outside the rectangle also reaches the tap listener below. A tap
                    // inside returns before reaching it.
                    this.attacher.photoTapListener.onOutsidePhotoTap();
                }
            }
        }

        // Notify the tap listener, if set
        PhotoTapAttacher.OnViewTapListener tapListener = this.attacher.viewTapListener;
        if (null != tapListener) {
            tapListener.onViewTap(imageView, event.getX(), event.getY());
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null) {
            return false;
        }
        try {
            float scale = this.attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Steps through three levels: below midScale goes to midScale, from midScale up to maxScale goes to maxScale, and
            // anything higher goes to minScale.
            if (scale < this.attacher.midScale) {
                this.attacher.setScale(this.attacher.midScale, x, y, true);
            } else if (scale >= this.attacher.midScale
                    && scale < this.attacher.maxScale) {
                this.attacher.setScale(this.attacher.maxScale, x, y, true);
            } else {
                this.attacher.setScale(this.attacher.minScale, x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Ignored
        }

        // The double tap is consumed even when setScale throws ArrayIndexOutOfBoundsException, which is
        // swallowed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
