/*
 * Builds a GPU filter transformation over a GpuImageFilter constructed with 1f, using the given
 * Context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public class LoadingDrawableFactory extends GpuFilterTransformation<GpuImageFilter> {
  public LoadingDrawableFactory(@NonNull Context context) {
    super(context, new GpuImageFilter(1f));
  }
}
