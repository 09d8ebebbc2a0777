/*
 * Image transformation that runs a GPU filter over the incoming bitmap and returns the filtered
 * bitmap. Each call builds a fresh GpuImage on the application context, installs the filter,
 * queues a filter-change task on the renderer and requests a render. The cache key and equality
 * depend only on the class, not on the filter held.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.calmetra.wmc.imagelibrary.gpuimage.GpuImage;
import com.calmetra.wmc.imagelibrary.gpuimage.GpuImageRenderer;

/**
 * Applies a GPU filter to a bitmap.
 */
public class GpuFilterTransformation<T extends GPUImageFilter> extends StringKey {

  public String id;
  public T gpuFilter;
  public Context context;

  public GpuFilterTransformation(@NonNull Context context, T gpuFilter) {
    super();
    // Simple class name only, so a subclass gets its own key.
    this.id = getClass().getSimpleName();
    this.context = context.getApplicationContext();
    this.gpuFilter = gpuFilter;
  }

  @NonNull
  @Override
  public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    GpuImage gpuImage = new GpuImage(context);
    gpuImage.setImage(toTransform);
    GPUImageFilter filter = gpuImage.filter = gpuFilter;
    GpuImageRenderer renderer = gpuImage.renderer;
    renderer.runOnDraw(new FilterChangeTask(renderer, filter));
    gpuImage.requestRender();
    return gpuImage.getFilteredBitmap();
  }

  @NonNull
  @Override
  public String getCacheKey() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    // Any instance of this class or a subclass counts as equal.
    return o instanceof GpuFilterTransformation;
  }

  @Override
  public int getDigestSize() {
    return 2;
  }
}
