/*
 * Camera controller that uses camera 0 and continuous-video focus, ignores orientation changes and
 * hands preview-surface switching to a background task. enableContinuousFocus reads the camera
 * parameters, switches them to continuous-video focus when both autofocus and continuous focus are
 * reported, and writes them back.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.media.camera.CameraController;

public final class FocusModeCamera extends CameraController {

    /**
     * The argument is ignored, so orientation changes have no effect on this controller.
     */
    @Override
    public void setDeviceOrientation(int zoomValue) {
    }

    @Override
    public int getDefaultCameraId() {
        return 0;
    }

    @Override
    @NonNull
    public String getFocusMode() {
        return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
    }

    /**
     * Moves the preview to the given texture. The camera calls (stop, set texture, start, focus)
     * run on a background thread.
     */
    public void setPreviewSurface(SurfaceTexture texture) {
        ThreadManager.INSTANCE.executeInBackgroundWithoutUIExecutionContext(logTag + ".setPreviewSurface",
                new CameraPreviewTask(this, texture));
    }

    public static final void enableContinuousFocus(FocusModeCamera parentCamera) {
        Camera.Parameters parameters = parentCamera.getCameraParameters();
        if (parameters != null) {
            boolean appFlag = WmcApplication.debugMode;
            if (parentCamera.hasAutoFocus(COMLibApp.getContext())) {
                try {
                    // A RuntimeException from the capability check or from setFocusMode is logged
                    // and swallowed, and the parameters are still written back below.
                    if (parentCamera.hasContinuousFocus(parentCamera.getCameraParameters())) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                } catch (RuntimeException ex) {
                    UiLog.error(parentCamera.logTag, "enableFocus", "Failed to load focus mode");
                }
            }
            // Runs whenever parameters were available, whether or not the focus mode was changed.
            parentCamera.setCameraParameters(parameters);
        }
    }
}
