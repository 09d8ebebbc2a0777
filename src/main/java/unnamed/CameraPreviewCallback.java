/*
 * Handles each preview frame for its CameraController and uses the controller's initializing flag
 * to tell the first frame from later ones. On the first frame it sets the flag and records whether
 * the camera parameters report zoom. It then tells every listener the camera is ready with the
 * current camera state. For a PhotoCamera on the front camera that has face recognition, it also
 * schedules SwitchRunnable2 through ThreadManager. Every later frame only calls
 * notifyCameraUpdate, and only when listeners exist. The frame bytes are never read.
 */
package unnamed;

import android.hardware.Camera;

import sg.caltevia.tpg4gvoice.media.camera.CameraController;
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoCallback;
import sg.caltevia.tpg4gvoice.media.camera.PhotoCamera;

/**
 * onPreviewFrame callback; the first frame marks the camera as ready.
 */
public final class CameraPreviewCallback implements Camera.PreviewCallback
{
    public final CameraController camera;

    public CameraPreviewCallback(final CameraController owner)
    {
        super();
        this.camera = owner;
    }

    @Override
    public final void onPreviewFrame(final byte[] data,
                                     final Camera previewCamera)
    {
        if (this.camera.initializing)
        {
            if (this.camera.listeners != null)
            {
                this.camera.notifyCameraUpdate();
            }
        }
        else
        {
            // The flag is set before any setup, so later frames take the update branch even if a
            // step below throws.
            this.camera.initializing = true;

            try
            {
                final Camera.Parameters parameters = this.camera.getCameraParameters();
                // Null parameters count as no zoom support.
                this.camera.zoomSupported = parameters != null && parameters.isZoomSupported();
            }
            catch (final Exception e)
            {
                UiLog.error(this.camera.logTag, "checkIfZoomIsSupported", "error checking zoom support: " + ": " + e);

                // Any failure while reading parameters also leaves zoom marked unsupported instead
                // of keeping an earlier value.
                this.camera.zoomSupported = false;
            }

            if (this.camera.listeners != null)
            {
                UiLog.debug(this.camera.logTag, "notifyCameraReady", "");

                for (final CameraVideoCallback listener : this.camera.listeners)
                {
                    listener.onCameraReady(this.camera.cameraState);
                }
            }

            if (CameraController.CameraState.CAMERA_FRONT == this.camera.cameraState
                && this.camera instanceof PhotoCamera)
            {
                final boolean hasFaceRecognition = this.camera.hasFaceRecognition();

                if (CameraController.CameraState.CAMERA_FRONT == this.camera.cameraState && hasFaceRecognition)
                {
                    UiLog.debug(this.camera.logTag, "setupFaceRecognition", "");

                    // Tasks for the same log tag get the same strand key, and this one runs at
                    // priority 10.
                    final WmcTask.Builder builder = new WmcTask.Builder(
                        this.camera.logTag + ".setupFaceRecognition");
                    builder.setStrand(ObfuscatedCacheKey.getOrCreate(this.camera.logTag));
                    builder.priority = 10;
                    builder.setRunnable(new SwitchRunnable2(this.camera));
                    ThreadManager.execute(builder.build());
                }
                else
                {
                    // Logs why setup was skipped, with the current camera state and the
                    // face-recognition result.
                    UiLog.debug(this.camera.logTag, "setupFaceRecognition",
                        "Unable to setup face recognition." + " | " + "Current camera=" + this.camera.cameraState
                        + "| has face recognition=" + hasFaceRecognition);
                }
            }
        }
    }
}
