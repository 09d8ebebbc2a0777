/*
 * GPU image transformation that applies a monochrome filter at full intensity 1.0, tinted with red
 * 0.6, green 0.45, blue 0.3 and alpha 1.0.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

import android.content.Context;

import androidx.annotation.NonNull;

public class LoadingColorFactory extends GpuFilterTransformation<GPUImageMonochromeFilter> {
   public LoadingColorFactory(@NonNull Context context) {
      super(context, new GPUImageMonochromeFilter(1.0F, new float[]{0.6F, 0.45F, 0.3F, 1.0F}));
   }
}
