package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The gaussian-blur filter of the filter list (FilterFactory), with the GPUImage library's default settings.
 */
public class GaussianBlurFilter extends GpuFilterTransformation<GPUImageGaussianBlurFilter> {
    public GaussianBlurFilter(@NonNull Context context) {
        super(context, new GPUImageGaussianBlurFilter());
    }
}
