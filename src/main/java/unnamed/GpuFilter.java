package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The image filters' base: draws the image unchanged (GPUImage library's plain filter); the
 * GpuFilterTransformation filters extend it.
 */
public class GpuFilter extends GPUImageFilter {
}
