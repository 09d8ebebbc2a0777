package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class a implements GestureDetector.OnDoubleTapListener {

    public d a;

    public a(d attacher){

        this.a = attacher;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (a == null) return false;

        ImageView imageView = a.i();

        if (null != this.a.q) {
            final RectF displayRect = this.a.f();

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

                    this.a.q.a(imageView, xResult, yResult);
                    return true;
                } else {
                    // A tap outside the rectangle also reaches the tap listener below. A tap
                    // inside returns before reaching it.
                    this.a.q.b();
                }
            }
        }

        // Notify the tap listener, if set
        d.h tapListener = this.a.r;
        if (null != tapListener) {
            tapListener.a(imageView, event.getX(), event.getY());
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (a == null) {
            return false;
        }
        try {
            float scale = this.a.l();
            float x = ev.getX();
            float y = ev.getY();

            // Steps through three levels: below d_3 goes to d_3, from d_3 up to e goes to e, and
            // anything higher goes to c.
            if (scale < this.a.d_3) {
                this.a.r(this.a.d_3, x, y, true);
            } else if (scale >= this.a.d_3
                    && scale < this.a.e) {
                this.a.r(this.a.e, x, y, true);
            } else {
                this.a.r(this.a.c, x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Ignored
        }

        // The double tap is consumed even when r throws ArrayIndexOutOfBoundsException, which is
        // swallowed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
