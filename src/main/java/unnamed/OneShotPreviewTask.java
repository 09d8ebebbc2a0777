/*
 * Runnable that hands the listener to the camera controller's frame callback and asks the camera
 * for one preview frame through it. It does nothing when there is no camera or preview is not
 * running.
 */
package unnamed;

import android.hardware.Camera;

public class OneShotPreviewTask implements Runnable
{
    public final CameraSession session;
    public final PreviewListener listener;

    public OneShotPreviewTask(CameraSession cameraSession, PreviewListener previewListener)
    {
        this.session = cameraSession;
        this.listener = previewListener;
    }

    @Override
    public void run()
    {
        CameraController controller = this.session.cameraController;
        PreviewListener previewListener = this.listener;
        Camera camera = controller.camera;
        if (camera != null && controller.previewing)
        {
            CameraController.FrameCallback frameCallback = controller.frameCallback;
            // The listener is set on the shared callback before registration; a later task run
            // replaces it.
            frameCallback.listener = previewListener;
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }
}
