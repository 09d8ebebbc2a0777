/*
 * The surface size has to be stored before startPreviewIfReady runs, so that call sees the new
 * width and height; the available and size-changed callbacks both follow this order.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.journeyapps.barcodescanner.CameraPreview;

/**
 * Updates the camera preview's surface size whenever the texture surface becomes available or changes size.
 */
public class PreviewSurfaceListener implements TextureView.SurfaceTextureListener
{
    public final CameraPreview preview;

    public PreviewSurfaceListener(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        this.preview.currentSurfaceSize = new Size2(width, height);
        this.preview.startPreviewIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
    {
        this.preview.currentSurfaceSize = new Size2(width, height);
        this.preview.startPreviewIfReady();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        // Returning false tells TextureView that the surface texture is not released here and must
        // be released elsewhere.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
    {

    }
}
