/*
 * Routes a bitmap load result to the camera fragment: a loaded bitmap, which may be null, goes
 * into its placeholder view, and a failed load sets a placeholder colour instead.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment;

public class CameraImageCallback implements BitmapLoadCallback {
    public final CameraVideoFragment fragment;

    public CameraImageCallback(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
        fragment.placeholder.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed() {
        fragment.setPlaceholderColor();
    }
}
