/*
 * Glide transformation that fits an image into a canvas of the requested size, filled first with a
 * solid color, so any area the scaled image leaves uncovered shows that color. A bitmap already at
 * the target size is returned as is. The color and the image path together set both the equality
 * test and the cache key.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class BackgroundColorTransformation extends StringKey {

  /**
   * ARGB color painted behind the image, and part of both equals and the cache key.
   */
  @ColorInt
  public int color;
  /**
   * Kept only to tell cache entries apart. Two transformations with the same color but different
   * paths get different keys.
   */
  public String imagePath;

  /**
   * Create a transformation that draws the image over a background color.
   *
   * @param backgroundColor background color to add to the image.
   * @param imagePath       image path, part of the cache key.
   */
  public BackgroundColorTransformation(@ColorInt int backgroundColor, @NonNull String imagePath) {
    this.color = backgroundColor;
    this.imagePath = imagePath;
  }

  @Override

  @NonNull
  public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    int bitmapWidth = toTransform.getWidth();
    int bitmapHeight = toTransform.getHeight();

    SharedHolder.instance.logDebug("BackgroundColorBitmapTransformation", "transform", "bitmapWidth=" + bitmapWidth + ", bitmapHeight=" + bitmapHeight + ", outWidth=" + outWidth + ", outHeight=" + outHeight);

    // An exact size match skips the new bitmap and returns the same object, so the background
    // color is not drawn in that case.
    if (bitmapWidth == outWidth && bitmapHeight == outHeight) {
      SharedHolder.instance.logDebug("BackgroundColorBitmapTransformation", "transform", "Bitmap has the required dimensions!");
      return toTransform;
    }

    final RectF src = new RectF(0, 0, bitmapWidth, bitmapHeight);
    final RectF dst = new RectF(0, 0, outWidth, outHeight);
    final Matrix matrix = new Matrix();
    // Builds the matrix that maps the source rectangle into the output rectangle.
    MatrixScaleHelper.fitRectToRect(matrix, src, dst);

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG
        | Paint.FILTER_BITMAP_FLAG);
    paint.setFilterBitmap(true);

    // A new ARGB_8888 bitmap of the output size holds the result.
    final Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

    Canvas c = new Canvas(result);
    // The color goes down first so the image is drawn on top of it.
    c.drawColor(color);
    c.drawBitmap(toTransform, matrix, paint);

    return result;
  }

  @Override
  public boolean equals(Object other) {
    // Equal only when both color and path match. This depends on imagePath being non-null, as the
    // constructor requires.
    return other instanceof BackgroundColorTransformation
        && ((BackgroundColorTransformation) other).color == color
        && imagePath.equals(((BackgroundColorTransformation) other).imagePath);
  }

  @Override
  @NonNull
  public String getCacheKey() {
    // Holds both fields, so a change to either one gives a separate cache entry.
    return "BackgroundColorBitmapTransformation (color=" + color + ", imagePath=" + imagePath + ")";
  }

  @Override
  public int getDigestSize() {
    return 16;
  }
}
