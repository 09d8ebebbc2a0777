package unnamed;

import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;

/**
 * Class for detecting pinch and zoom gestures on the gestures view
 */
public class ImageZoomScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final GestureHandler mCallbacks;

    /**
     * Creates an new instance of {@link ImageZoomScaleListener} class.
     * @param callbacks The {@link GestureHandler} object holding the zoomable view.
     */
    public ImageZoomScaleListener(GestureHandler callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public boolean onScale(@NonNull android.view.ScaleGestureDetector detector) {
        // The handler's view must be a WMCImageView, or this cast throws ClassCastException.
        ZoomableView zoomableView = mCallbacks.view;
        float scaleFactor = detector.getScaleFactor();
        WMCImageView view = (WMCImageView) zoomableView;
        boolean handled;
        // Returning false while zoom is off tells the detector the event was not handled, so the
        // scale factor keeps building until an event is handled.
        if (!view.gestureSettings.zoomEnabled) {
            handled = false;
        } else {
            // Let the optional limiter adjust the factor before applying it around the focus point
            ScaleLimiter limiter = view.scaleLimiter;
            handled = view.applyScale(limiter != null ? limiter.limit(scaleFactor, view.focusX, view.focusY) : scaleFactor,
                    view.focusX, view.focusY);
        }
        return handled;
    }
}
