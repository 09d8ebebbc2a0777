package unnamed;

import androidx.annotation.NonNull;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;

/**
 * Gesture listener that handles a rotate action of the image (the rotate detector of
 * WMCImageView's gesture flag 2).
 */
public class ScaleGestureListener extends TouchListenerHolder.Listener {

    public final GestureHandler handler;

    public ScaleGestureListener(GestureHandler gestureHandler) {
        handler = gestureHandler;
    }

    @Override
    public boolean onRotate(@NonNull TouchListenerHolder rotateDetector) {
        final PointTest owner = handler.owner;
        final float rotation = rotateDetector.getRotationDegrees();
        final WMCImageView view = (WMCImageView) owner;
        final RotationSnapHelper snapper = view.rotationSnapTool;
        // The detector's rotation is negated before use. When a snapper is set it may replace that
        // value, and the rotation is always centred on the view's last pointer midpoint.
        final float target = -rotation;
        view.onRotate(snapper != null ? snapper.snapRotation(target, view.pointerMidX, view.pointerMidY) : target,
                view.pointerMidX, view.pointerMidY);
        return true;
    }
}
