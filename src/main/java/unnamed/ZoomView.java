package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;

/**
 * A GPU filter transformation with a centered {@link GPUImageBulgeDistortionFilter}
 */
public class ZoomView extends GpuFilterTransformation<GPUImageBulgeDistortionFilter> {

    /**
     * Public constructor
     *
     * @param context the context
     */
    public ZoomView(@NonNull Context context) {
        // PointF(0.5f, 0.5f) is the centre point; the other two values are fixed defaults.
        super(context, new GPUImageBulgeDistortionFilter(0.25f, 0.5f, new PointF(0.5f, 0.5f)));
    }

}
