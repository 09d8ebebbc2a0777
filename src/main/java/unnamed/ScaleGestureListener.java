package unnamed;

import androidx.annotation.NonNull;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;

/**
 * Gesture listener that handles a scale / zoom action of the image.
 */
public class ScaleGestureListener extends TouchListenerHolder.Listener {

    public final GestureHandler handler;

    public ScaleGestureListener(GestureHandler gestureHandler) {
        handler = gestureHandler;
    }

    @Override
    public boolean onScale(@NonNull TouchListenerHolder scaleGestureDetector) {
        final ClusterDetail owner = handler.owner;
        final float scale = scaleGestureDetector.getScale();
        final WMCImageView view = (WMCImageView) owner;
        final ScaleSnapper snapper = view.scaleSnapper;
        // The detector's scale is negated before use. When a snapper is set it may replace that
        // value, and the zoom is always centred on the view's last pointer midpoint.
        final float target = -scale;
        view.zoom(snapper != null ? snapper.snapToScale(target, view.pointerMidX, view.pointerMidY) : target,
                view.pointerMidX, view.pointerMidY);
        return true;
    }
}
