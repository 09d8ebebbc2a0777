package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The sepia filter of the filter list (FilterFactory), with the GPUImage library's default settings.
 */
public class SepiaFilter extends GpuFilterTransformation<GPUImageSepiaToneFilter> {
    public SepiaFilter(@NonNull Context context) {
        super(context, new GPUImageSepiaToneFilter());
    }
}
