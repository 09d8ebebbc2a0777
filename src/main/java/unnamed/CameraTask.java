package unnamed;

import android.view.View;

import sg.caltevia.tpg4gvoice.media.camera.CameraController;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment;
import sg.caltevia.tpg4gvoice.media.camera.PhotoCamera;

/**
 * Runnable that runs one of two camera tasks, chosen by its action.
 */
public final class CameraTask implements Runnable {
    /**
     * 0 updates the preview fragment, any other value refreshes the camera.
     */
    public final int action;

    /**
     * The camera fragment.
     */
    public final CameraPhotoFragment camera;

    /**
     * Constructor.
     *
     * @param camera the camera fragment.
     * @param action the task to run.
     */
    public CameraTask(final CameraPhotoFragment camera, final int action) {
        this.action = action;
        this.camera = camera;
    }

    @Override
    public void run() {
        // Action 0 does something only while the preview container exists and preview mode is on.
        switch (action) {
            case 0:
                if (camera.previewContainer != null && camera.previewMode) {
                    // Hiding the containers and reporting the rotation run under resumeLock, so
                    // other code holding that lock cannot interleave with them.
                    synchronized (camera.resumeLock) {
                        camera.setContainersVisibility(View.INVISIBLE);
                        camera.previewFragment.showImage(camera.photoId, new CameraCallbacks(camera, 1));
                    }
                }
                return;
            default:
                // The controller is read and used under previewLock, so it cannot change between
                // the null check and the refresh.
                synchronized (camera.previewLock) {
                    CameraController controller = camera.camera;
                    if (controller != null) {
                        ((PhotoCamera) controller).refreshPreview();
                    }
                }
        }
    }
}
