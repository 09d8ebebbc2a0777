package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's attacher on PhotoView's {@link PhotoViewAttacher}: its taps go through {@link PhotoDoubleTapListener}, which
 * steps the zoom through {@link #minScale}, {@link #midScale} and {@link #maxScale} and tells a tap on the photo from one
 * outside it, and its flings and long presses through {@link PhotoGestureListener}.
 */
public class PhotoTapAttacher extends PhotoViewAttacher {

    /**
     * Most pointers that a fling may have.
     */
    public static final int SINGLE_TOUCH = 1;

    /**
     * Tap on the photo, with the point as a fraction of the photo, or outside the photo.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    /**
     * Fling on a photo that is not zoomed in.
     */
    public interface OnSingleFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * Tap anywhere on the view, with the point in view coordinates.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public OnPhotoTapListener photoTapListener;
    public OnViewTapListener viewTapListener;
    public View.OnLongClickListener longClickListener;
    public OnSingleFlingListener singleFlingListener;

    /**
     * Zoom steps of a double tap: minimum, medium and maximum scale.
     */
    public float minScale;
    public float midScale;
    public float maxScale;

    private final GestureDetector gestureDetector;

    public PhotoTapAttacher(ImageView imageView) {
        super(imageView);
        minScale = getMinimumScale();
        midScale = getMediumScale();
        maxScale = getMaximumScale();
        setOnDoubleTapListener(new PhotoDoubleTapListener(this));
        gestureDetector = new GestureDetector(imageView.getContext(), new PhotoGestureListener(this));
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
    public void setMaxScaleStep(float maximumScale) {
        setMaximumScale(maximumScale);
        maxScale = maximumScale;
    }

    /**
     * Updates the base matrix after the image changed.
     */
    public void updateBaseMatrix() {
        update();
    }

    /**
     * Detaches from the image view.
     */
    public void detach() {
        cleanup();
    }
}
