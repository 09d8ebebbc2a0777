/*
 * Image transformation that applies a GPUImage sphere refraction centred at (0.5, 0.5), the middle
 * in normalised coordinates, with radius 0.25 and refractive index 0.71.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;

public class DefaultPointBounds extends GpuFilterTransformation<GPUImageSphereRefractionFilter> {
    public DefaultPointBounds(@NonNull Context context) {
        super(context, new GPUImageSphereRefractionFilter(new PointF(0.5f, 0.5f), 0.25f, 0.71f));
    }
}
