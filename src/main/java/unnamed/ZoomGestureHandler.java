/*
 * Pinch-zoom touch handler that feeds each touch event first to a ScaleGestureDetector and then to
 * the parent handler. Each scale step is passed to the PhotoViewAttacher held as the gesture
 * listener. isScaling reports whether a pinch is under way.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import uk.co.senab.photoview.PhotoViewAttacher;

@TargetApi(8)
public class ZoomGestureHandler extends ActivePointerTouchHelper {
    public final ScaleGestureDetector scaleDetector;

    public ZoomGestureHandler(Context context) {
        super(context);
        ScaleGestureDetector.OnScaleGestureListener listener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // A NaN or infinite factor is skipped and returns false, so no bad value reaches
                // the attacher's zoom.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                // The cast requires the gesture listener on this handler to be a
                // PhotoViewAttacher; any other type throws ClassCastException here.
                GestureListener attacher = ZoomGestureHandler.this.gestureListener;
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                ((PhotoViewAttacher) attacher).onScale(scaleFactor, focusX, focusY);
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true accepts every pinch, so onScale calls follow.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // NO-OP
            }
        };


        this.scaleDetector = new ScaleGestureDetector(context, listener);
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event before the parent's handling, and an
        // IllegalArgumentException from either drops the event silently.
        try {
            scaleDetector.onTouchEvent(event);
            super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // The event is dropped when the detectors reject it.
        }
        // The event is reported as consumed even when it was dropped.
        return true;
    }
}
