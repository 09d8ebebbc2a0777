package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The pixelation filter of the filter list (FilterFactory), with the GPUImage library's default settings.
 */
public class PixelationFilter extends GpuFilterTransformation<GPUImagePixelationFilter> {
    public PixelationFilter(@NonNull Context context) {
        super(context, new GPUImagePixelationFilter());
    }
}
