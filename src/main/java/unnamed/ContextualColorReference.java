package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The pencil-sketch filter of the filter list (FilterFactory), with the GPUImage library's
 * default settings.
 */
public class ContextualColorReference extends GpuFilterTransformation<GPUImageSketchFilter> {
    public ContextualColorReference(@NonNull Context context) {
        super(context, new GPUImageSketchFilter());
    }
}
