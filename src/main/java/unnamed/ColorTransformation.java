package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Paints the whole image with one color: WMCImageView.setColorImage loads a blank image through
 * it to show a plain color.
 */
public class ColorTransformation extends StringKey {

  @ColorInt
  public final int color;

  public ColorTransformation(@ColorInt int color) {
    this.color = color;
  }

  /**
   * Returns a bitmap of the requested size filled with the color; the image's own pixels are not
   * used.
   */
  @Override
  @NonNull
  public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    final Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
    new Canvas(result).drawColor(color);
    return result;
  }

  @Override
  @NonNull
  public String getCacheKey() {
    return "ColorTransformation (color=" + color + ")";
  }
}
