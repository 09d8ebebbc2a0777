/*
 * Holds the target for a camera preview, which is either a SurfaceHolder or a SurfaceTexture. Each
 * constructor rejects null with IllegalArgumentException and sets only its own field, so the other
 * field stays null and callers must check which one is present.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public class CameraPreviewSurface {
    public SurfaceTexture surfaceTexture;
    public SurfaceHolder surfaceHolder;

    public CameraPreviewSurface(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.surfaceHolder = holder;
    }

    public CameraPreviewSurface(SurfaceTexture texture) {
        if (texture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        this.surfaceTexture = texture;
    }
}
