package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

import android.content.Context;

import androidx.annotation.NonNull;

public class ScaledRenderer extends GpuFilterTransformation<GPUImageToonFilter> {
   public ScaledRenderer(@NonNull Context context) {
      // Every instance uses the same fixed GPUImageToonFilter of 0.2 and 10.0.
      super(context, new GPUImageToonFilter(0.2F, 10.0F));
   }
}
