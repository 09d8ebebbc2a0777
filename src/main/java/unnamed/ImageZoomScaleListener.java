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
        // The handler's owner must be a WMCImageView, or this cast throws ClassCastException.
        PointTest owner = mCallbacks.owner;
        float scaleFactor = detector.getScaleFactor();
        WMCImageView view = (WMCImageView) owner;
        boolean handled;
        // Returning false while touch is off tells the detector the event was not handled, so the
        // scale factor keeps building until an event is handled.
        if (!view.imageViewTouchEnabled) {
            handled = false;
        } else {
            // Let the optional snapper adjust the factor before applying it around the pointers'
            // midpoint
            ScaleSnapHelper snapper = view.scaleSnapTool;
            handled = view.canZoomTo(snapper != null ? snapper.snapScale(scaleFactor, view.pointerMidX, view.pointerMidY) : scaleFactor,
                    view.pointerMidX, view.pointerMidY);
        }
        return handled;
    }
}
