/*
 * Deferred camera-screen action whose behaviour is fixed by the type given at construction: 0
 * finishes resume setup, 1 sends a synthetic touch to the preview centre, and any other value
 * clears face detection with an empty face array.
 */
package unnamed;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;

import sg.caltevia.tpg4gvoice.media.camera.CameraFragment;
import sg.caltevia.tpg4gvoice.media.camera.CameraEffect;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment;
import sg.caltevia.tpg4gvoice.media.camera.PhotoCamera;

public final class PostRunnable implements Runnable {
    public final int type;
    public final CameraPhotoFragment fragment;

    public PostRunnable(CameraPhotoFragment cameraPhotoFragment, int i) {
        this.type = i;
        this.fragment = cameraPhotoFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CameraPhotoFragment cameraPhotoFragment = this.fragment;
                // The post can run after the fragment has left the resumed state, so the work is
                // skipped then.
                if (!cameraPhotoFragment.isResumed()) {
                    UiLog.debug(cameraPhotoFragment.logTag, "onResume.post", "Fragment is no longer resumed");
                    return;
                }
                if (cameraPhotoFragment.cameraPreview != null) {
                    cameraPhotoFragment.camera.addListener(cameraPhotoFragment);
                    if (!cameraPhotoFragment.previewMode) {
                        cameraPhotoFragment.cameraPreview.retryInitIfPending();
                        // cameraReady is only refreshed outside preview mode, taken from the
                        // PhotoCamera's initializing flag.
                        cameraPhotoFragment.cameraReady = ((PhotoCamera) cameraPhotoFragment.camera).initializing;
                    }
                }
                if (cameraPhotoFragment.cameraReady) {
                    cameraPhotoFragment.loadingView.setVisibility(8);
                }
                if (cameraPhotoFragment.mode != CameraEffect.SELFIE_STICKER) {
                    cameraPhotoFragment.recordIndicator.setEnabled(true);
                    // The switch icon is enabled only when the camera has a flash and is ready; in
                    // SELFIE_STICKER mode neither control is touched.
                    cameraPhotoFragment.switchIcon.setEnabled(cameraPhotoFragment.camera.hasFlash() && cameraPhotoFragment.cameraReady);
                    return;
                }
                return;
            case 1:
                CameraFragment cameraFragment = this.fragment;
                float width = ((float) cameraFragment.previewContainer.getWidth()) / 2.0f;
                float height = ((float) cameraFragment.previewContainer.getHeight()) / 2.0f;
                // Action 1 is ACTION_UP, with event time 100 ms after down time; a 1080x1920
                // container gets the event at (540, 960).
                cameraFragment.previewContainer.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), 100L + SystemClock.uptimeMillis(), 1, width, height, 0));
                return;
            default:
                this.fragment.updateFaceDetection(new Camera.Face[0]);
                return;
        }
    }
}
