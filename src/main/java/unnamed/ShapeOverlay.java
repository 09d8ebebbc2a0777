/*
 * Image transformation running a GPUImage vignette filter built from a center point, a float path,
 * and glyph width and height.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;

public class ShapeOverlay extends GpuFilterTransformation<GPUImageVignetteFilter> {
    public ShapeOverlay(@NonNull Context context, PointF center, float[] path, float glyphWidth, float glyphHeight) {
        super(context, new GPUImageVignetteFilter(center, path, glyphWidth, glyphHeight));
    }
}
