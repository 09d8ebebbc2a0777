package unnamed;

import android.hardware.Camera;

import sg.caltevia.tpg4gvoice.media.camera.CameraController;

/**
 * A {@link Camera.FaceDetectionListener} that forwards face detection events to the
 * {@link CameraHelper} of a {@link CameraController}, if there is one.
 */
public final class FaceDetectionForwarder implements Camera.FaceDetectionListener {
    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // The helper is read again on each event, so faces detected while no helper is attached
        // are silently dropped.
        CameraHelper helper = cameraRef.helper;
        if (helper != null) {
            // The helper is taken to be a CameraPhotoFragment; any other CameraHelper throws
            // ClassCastException.
            sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment cameraPhotoFragment = (sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment) helper;
            UiLog.debug(cameraPhotoFragment.logTag, "onFaceDetection",
                    StringBuilderUtils.builderOf("faces=").append(faces.length).toString());
            cameraPhotoFragment.updateFaceDetection(faces);
        }
    }

    public final CameraController cameraRef;

    public FaceDetectionForwarder(CameraController cameraController) {
        this.cameraRef = (cameraController);
    }
}
