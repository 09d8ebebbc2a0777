/*
 * Relays camera auto-focus movement events to a controller. Each event is logged and stored in the
 * controller's focusLocked flag. Only when the controller has its own callback is the event passed
 * on to it, with a 1500 ms timeout task posted on a start and cancelled on a stop.
 */
package unnamed;

import android.hardware.Camera;

import sg.caltevia.tpg4gvoice.media.camera.CameraController;

public final class CameraAutoFocusMoveListener implements Camera.AutoFocusMoveCallback {
    public final CameraController controller;

    public CameraAutoFocusMoveListener(CameraController paramCameraController) {
        this.controller = paramCameraController;
    }

    @Override
    public final void onAutoFocusMoving(boolean paramBoolean, Camera paramCamera) {
        CameraController localCameraController = controller;
        LogHelper.log("Focus is moving | start=", paramBoolean, localCameraController.logTag, "setAutoFocus.setAutoFocusMoveCallback");
        localCameraController.focusLocked = paramBoolean;
        Camera.AutoFocusMoveCallback callback = localCameraController.autoFocusMoveCallback;
        // With no controller callback, neither the relay nor the timeout handling runs.
        if (callback != null) {
            callback.onAutoFocusMoving(paramBoolean, paramCamera);
            if (paramBoolean) {
                // Locking the controller keeps the pending check and the post together, so two
                // start events can't both post the timeout.
                synchronized (localCameraController) {
                    // Runnables posted with postDelayed carry message code 0, so this detects a
                    // timeout already waiting.
                    if (!localCameraController.handler.hasMessages(0)) {
                        UiLog.debug(localCameraController.logTag, "setAutoFocusMoveTimeout", "Handler has no messages");
                        localCameraController.handler.postDelayed(localCameraController.autoFocusTimeoutTask, 1500L);
                        return;
                    }
                    UiLog.debug(localCameraController.logTag, "setAutoFocusMoveTimeout", "Handler already has messages");
                    return;
                }
            }
            // Reached only on a stop event, since a start always returns above.
            localCameraController.cancelAutoFocusMoveTimeout();
        }
    }
}
