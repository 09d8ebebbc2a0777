package unnamed;

import android.hardware.Camera;

import sg.caltevia.tpg4gvoice.media.camera.CameraController;

/**
 * Clears the controller's {@code previewRunning} flag and forwards the auto-focus result to the
 * controller's callback.
 */
public final class CameraFocusForwarder implements Camera.AutoFocusCallback {
    public final CameraController owner;

    /**
     * Constructs a new instance of this callback.
     *
     * @param owner camera controller
     * @see CameraController
     */
    public CameraFocusForwarder(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // Cleared before the callback runs, so the controller's callback already sees
        // previewRunning as false. With no callback set, the flag is still cleared.
        this.owner.previewRunning = false;
        Camera.AutoFocusCallback callback = this.owner.autoFocusCallback;
        if (callback != null) {
            callback.onAutoFocus(success, camera);
        }
    }
}
