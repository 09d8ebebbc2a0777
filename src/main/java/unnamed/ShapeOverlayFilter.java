package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The Kuwahara (oil painting) filter of the filter list (FilterFactory); radius is the size of
 * the painted strokes in pixels, truncated to whole pixels.
 */
public class ShapeOverlayFilter extends GpuFilterTransformation<GPUImageKuwaharaFilter> {
    public ShapeOverlayFilter(@NonNull Context context, float radius) {
        super(context, new GPUImageKuwaharaFilter((int) radius));
    }
}
