package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The colour-invert filter of the filter list (FilterFactory). Each adapter gets its own new
 * filter instance; no instance is shared.
 */
public class ContextBoundAdapter extends GpuFilterTransformation<GPUImageColorInvertFilter> {
    public ContextBoundAdapter(@NonNull Context context) {
        super(context, new GPUImageColorInvertFilter());
    }
}
