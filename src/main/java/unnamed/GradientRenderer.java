/*
 * Applies GPUImage's false-color filter, recoloring each pixel by brightness from dark blue (0, 0,
 * 0.5) in shadows to red in highlights.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Gradient filter renderer.
 */
public class GradientRenderer extends GpuFilterTransformation<GPUImageFalseColorFilter> {
	public GradientRenderer(@NonNull Context context) {
		super(context, new GPUImageFalseColorFilter(new float[]{0.f, 0.f, 0.5f}, new float[]{1.f, 0.f, 0.f}));
	}
}
