/*
 * Routes two camera events to the owning photo fragment. When an image has loaded, the fragment's
 * containers are shown again if it is in preview mode. When a photo is taken, a priority task is
 * scheduled on the thread manager. The int constructor argument is not used.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.media.camera.PhotoCamera;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment;

public final class CameraCallbacks implements PhotoCamera.PhotoListener, ImageLoadCallback {
    public final CameraPhotoFragment camera;

    @Override
    public boolean onResult(Bitmap bitmap) {
        CameraPhotoFragment fragment = camera;
        Objects.requireNonNull(fragment);
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return false;
        }
        if (fragment.previewMode) {
            fragment.setContainersVisibility(0);
        }
        return false;
    }

    @Override
    public void onPhotoTaken(String photoPath) {
        CameraPhotoFragment fragment = camera;
        WmcTask.Builder builder = new WmcTask.Builder(fragment.logTag.concat(".takePicture.onResult"));
        builder.priority = 10;
        builder.setRunnable(new CameraTask(fragment, 1));
        ThreadManager.execute2(builder.build());
    }

    public CameraCallbacks(CameraPhotoFragment camera, int i) {
        this.camera = camera;
    }
}
