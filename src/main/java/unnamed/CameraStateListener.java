/*
 * Watches a camera on behalf of a CameraCapture owner and reports the outcome through an optional
 * PipInsetsCallback. Only two callbacks act. On close it detaches itself from the camera's
 * listeners, clears the owner's hide-video flag and notifies false, false. In openCamera it logs a
 * warning, detaches itself and notifies the owner's current hide-video state. Ready, update and
 * loading events are ignored.
 */
package unnamed;

import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.media.camera.CameraController;
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoCallback;

/**
 * Listens to the camera while the hidden video state is toggled and reports the result to the callback.
 */
public final class CameraStateListener implements CameraVideoCallback {

    public final CameraCapture owner;

    public final PipInsetsCallback callback;

    public CameraStateListener(CameraCapture owner, PipInsetsCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCameraReady(@Nullable CameraController.CameraState cameraState) {

    }

    @Override
    public void onCameraUpdate(@Nullable CameraController.CameraState cameraState) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onCameraClosed(@Nullable CameraController.CameraState cameraState) {
        if (owner.getCamera() != null) {
            owner.getCamera().listeners.remove(this);
        }
        // The owner's flag is reset before the null check, so the reset happens even when there is
        // no callback.
        owner.setHideVideo(false);

        if (callback == null) return;

        callback.notifyCallUpdate(false, false);
    }

    @Override
    public void openCamera() {
        UiLog.warn(owner.getTag(), "toggleHideVideo.onCameraError", "camera failed to open, will stay with video hidden");
        if (owner.getCamera() != null) {
            owner.getCamera().listeners.remove(this);
        }

        if (callback == null) return;

        callback.notifyCallUpdate(owner.getHideVideo(), false);
    }
}
