package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The emboss filter of the filter list (FilterFactory), at intensity 1.0.
 */
public class ScaleConfigLoader extends GpuFilterTransformation<GPUImageEmbossFilter> {

  public ScaleConfigLoader(@NonNull Context context) {
    super(context, new GPUImageEmbossFilter(1.0F));
  }
}
