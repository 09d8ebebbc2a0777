package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's attacher on PhotoView's {@link PhotoViewAttacher}: its taps go through {@link a}, which
 * steps the zoom through {@link #c}, {@link #d_3} and {@link #e} and tells a tap on the photo from one
 * outside it, and its flings and long presses through {@link c}.
 */
public class d extends PhotoViewAttacher {

    /**
     * Most pointers that a fling may have.
     */
    public static final int G = 1;

    /**
     * Tap on the photo, with the point as a fraction of the photo, or outside the photo.
     */
    public interface e {
        void a(View view, float x, float y);

        void b();
    }

    /**
     * Fling on a photo that is not zoomed in.
     */
    public interface g {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * Tap anywhere on the view, with the point in view coordinates.
     */
    public interface h {
        void a(View view, float x, float y);
    }

    public e q;
    public h r;
    public View.OnLongClickListener s;
    public g w;

    /**
     * Zoom steps of a double tap: minimum, medium and maximum scale.
     */
    public float c;
    public float d_3;
    public float e;

    private final GestureDetector gestureDetector;

    public d(ImageView imageView) {
        super(imageView);
        c = getMinimumScale();
        d_3 = getMediumScale();
        e = getMaximumScale();
        setOnDoubleTapListener(new a(this));
        gestureDetector = new GestureDetector(imageView.getContext(), new c(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.onTouch(v, ev);
    }

    /**
     * Sets the maximum scale.
     */
    public void q(float maximumScale) {
        setMaximumScale(maximumScale);
        e = maximumScale;
    }

    public RectF f() {
        return getDisplayRect();
    }

    public ImageView i() {
        return getImageView();
    }

    public float l() {
        return getScale();
    }

    public void r(float scale, float focalX, float focalY, boolean animate) {
        setScale(scale, focalX, focalY, animate);
    }

    /**
     * Updates the base matrix after the image changed.
     */
    public void t() {
        update();
    }

    /**
     * Detaches from the image view.
     */
    public void e() {
        cleanup();
    }
}
