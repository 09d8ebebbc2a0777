/*
 * Watches orientation events and compares the display's rotation with the one last stored in the
 * shared OrientationHolder. When they differ, it stores the new rotation, logs the change and asks
 * the video device factory to refresh the current call's camera config if that call is holdable.
 * The raw angle passed to the callback is not used; only the display's quantized rotation drives
 * the work.
 */
package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;

import java.util.Objects;

public final class DisplayRotationListener extends OrientationEventListener {
    public final Context context;
    public final ChatAction handler;
    public final OrientationHolder state;

    public DisplayRotationListener(final Context context, final OrientationHolder state, final ChatAction handler) {
        super(context, 3);
        this.context = context;
        this.state = state;
        this.handler = handler;
    }

    @Override
    public void onOrientationChanged(final int n) {
        final Display display = CompatUtils.getDisplay(this.context);
        if (display == null) {
            UiLog.error("WMCRotationListener", "listen.onOrientationChanged", "Nothing to do with a null display. Returning.");
            return;
        }
        final int rotation = display.getRotation();
        // sessionId holds the last seen rotation, so repeated events at an unchanged rotation do
        // nothing.
        if (rotation != this.state.sessionId) {
            UiLog.debug("WMCRotationListener", "listen.onOrientationChanged", StringUtils2.concat("Orientation changed from=[", this.state.sessionId, "] to=[", rotation, "]"));
            this.state.sessionId = rotation;
            Objects.requireNonNull(this.handler);
            final int mode = this.handler.mode;
            final CallBase session = CallUtils.getCurrentCall();
            // Only an active current session is told about the rotation: its camera config, rotation
            // included, is applied again.
            if (session != null && session.isHoldable()) {
                WmcVideoDeviceFactory.instance.refreshCameraConfig(session.getUri());
            }
        }
    }
}
