package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calmetra.wmc.imagelibrary.components.ImageSize;

/**
 * Detects the rotation of two pointers: each move reports the angle the line between them turned
 * since the last handled move.
 */
public class TouchListenerHolder extends MultiTouchGestureDetector {

    /** Receives the rotation steps of the gesture. */
    public interface RotateGestureListener {
        boolean onRotate(@NonNull TouchListenerHolder detector);
    }

    /** A rotate listener that handles nothing; subclasses override what they need. */
    public abstract static class Listener implements RotateGestureListener {
        @Override
        public boolean onRotate(@NonNull TouchListenerHolder detector) {
            return false;
        }
    }

    public TouchListenerHolder(Context context, RotateGestureListener listener) {
        super(context, detector -> listener.onRotate((TouchListenerHolder) detector));
    }

    public TouchListenerHolder(Context context, RotateGestureListener listener, ImageSize padding) {
        super(context, padding, detector -> listener.onRotate((TouchListenerHolder) detector));
    }

    /**
     * @return the degrees the line from the first to the second pointer turned from the baseline
     * to the current event, counter-clockwise on screen positive
     */
    public float getRotationDegrees() {
        double diff = Math.atan2(startSpanY, startSpanX) - Math.atan2(spanY, spanX);
        return (float) Math.toDegrees(diff);
    }
}
