/*
 * Listens for device orientation events. When the display rotation of its tracker changes, it
 * stores the new rotation and schedules work for the camera preview callback 250 ms later. Events
 * are ignored until the tracker has both a window manager and a callback.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.CameraPreview$c;

/**
 * Forwards display rotation changes of an {@link OrientationTracker} to the camera preview.
 */
public class OrientationChangeListener extends OrientationEventListener {

    public final OrientationTracker owner;

    public OrientationChangeListener(OrientationTracker orientationTracker, Context context, int trackSamplingPeriodMs) {
        super(context, trackSamplingPeriodMs);
        owner = orientationTracker;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        final OrientationTracker t = owner;
        if (t.windowManager == null || t.callback == null) {
            // no window manager or callback, ignore the change.
            return;
        }
        final int r = t.windowManager.getDefaultDisplay().getRotation();
        // Orientation events arrive for angle changes that may leave the display rotation
        // unchanged. Only a rotation that differs from the stored one triggers the delayed
        // runnable.
        if (r != t.rotation) {
            t.rotation = r;
            final CameraPreview$c callback = (CameraPreview$c) t.callback;
            callback.this$0.c.postDelayed(new com.journeyapps.barcodescanner.a(callback), 250L);
        }
    }

}
