package sg.caltevia.tpg4gvoice.media.camera;

/**
 * Receives camera loading and lifecycle events. CameraVideoFragment forwards each of these calls
 * to its listener when one is set.
 */
public interface CameraVideoCallback {

    /**
     * Sets the loading state
     *
     * @param loading true for a loading state
     */
    void setLoading(boolean loading);

    /**
     * Opens the camera
     */
    void openCamera();

    /**
     * Called when an update was received from the camera
     * @param state the current state of the camera
     */
    void onCameraUpdate(CameraController.CameraState state);

    /**
     * Called when the camera is ready
     * @param state the current state of the camera
     */
    void onCameraReady(CameraController.CameraState state);

    /**
     * Called when the camera was closed
     * @param state the current state of the camera
     */
    void onCameraClosed(CameraController.CameraState state);
}
